/*
 * Shows a UsefulLinkItem's icon, title and URL. A tap posts an OpenLinkMessage on eventBus, so the
 * subscriber that handles that message decides how the link opens.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralteria.message.OpenLinkMessage;
import net.ralteria.recycleview.data.UsefulLinkItem;

import org.greenrobot.eventbus.EventBus;

/**
 * A link row; a tap asks for the link to be opened.
 */
public class UsefulLinkItemView extends RelativeLayout implements BindingView<UsefulLinkItem> {

    protected EventBus eventBus;

    protected ImageView imageImageView;

    protected TextView titleTextView;

    protected TextView subTitle;

    public UsefulLinkItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(UsefulLinkItem dataItem) {
        imageImageView.setImageResource(dataItem.getIcon());
        titleTextView.setText(dataItem.getTitle());
        subTitle.setText(dataItem.getUrl());
        // The listener is reset on every bind, so a recycled row posts the URL it currently shows.
        setOnClickListener(view -> eventBus.post(new OpenLinkMessage(dataItem.getUrl())));
    }
}
