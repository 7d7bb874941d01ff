/*
 * Shows a popup menu inflated from a resource, with icons forced visible and aligned to the
 * anchor's end edge.
 */
package net.ralteria.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

public class PopupMenuHelper {

    public static void buildAndShow(Context context, View view, int menuResource, PopupMenu.OnMenuItemClickListener listener) {
        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(context, view);
        //Inflating the Popup using xml file
        popup.inflate(menuResource);

        popup.setOnMenuItemClickListener(listener);

        // The popup is never shown itself; a MenuPopupHelper over its menu is shown instead,
        // because it allows forcing icons. The cast assumes PopupMenu's menu is a MenuBuilder.
        MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }
}
