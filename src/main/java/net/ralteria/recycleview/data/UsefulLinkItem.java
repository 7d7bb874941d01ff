/*
 * Immutable link row: a title, a URL string and an icon int, all fixed in the constructor.
 */
package net.ralteria.recycleview.data;

/**
 * A link the user can open: its title, address and icon.
 */
public class UsefulLinkItem extends RecycleDataItem {

    private final String title;
    private final String url;
    private final int icon;

    public UsefulLinkItem(String title, String url, int icon) {
        this.title = title;
        this.url = url;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getIcon() {
        return icon;
    }
}
