/*
 * Describes one immutable account row. AccountRecycleView passes icon to setImageResource and
 * title to setText as resource ids, and maps event to the object it posts on tap.
 */
package net.ralteria.recycleview.data;

/**
 * A row of the account screen: its icon, its label and what a tap on it asks for.
 */
public class AccountDataItem extends RecycleDataItem {

    /**
     * Each constant maps to one click-event class in AccountRecycleView.createEvent. USEFUL_LINKS,
     * and any constant not handled there, posts UsefulLinkClickEvent.
     */
    public enum Event {
        SETUP_MINER, SETTINGS, SELECT_CURRENCY, NOTIFICATIONS, PAYMENTS, BUG_REPORT, CHANGELOG, USEFUL_LINKS
    }

    private final int icon;
    private final int title;
    private final Event event;

    public AccountDataItem(int icon, int title, Event event) {
        this.icon = icon;
        this.title = title;
        this.event = event;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public Event getEvent() {
        return event;
    }
}
