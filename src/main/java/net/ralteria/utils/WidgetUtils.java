/*
 * Asks a widget provider class to update all its placed home-screen widgets, and lists their ids.
 */
package net.ralteria.utils;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

public class WidgetUtils {

    public static void refreshWidget(Activity activity, Class widgetClass) {
        // A null activity makes this a no-op.
        if (activity != null) {
            Intent intent = new Intent(activity, widgetClass);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // Pass the ids of all widgets of this provider via EXTRA_APPWIDGET_IDS
            ComponentName name = new ComponentName(activity.getApplication(), widgetClass);
            // The ids of every placed widget of this provider go into the broadcast, so the
            // provider's update handling covers all of them. The explicit intent reaches only
            // widgetClass.
            int[] ids = AppWidgetManager.getInstance(activity.getApplication()).getAppWidgetIds(name);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            activity.sendBroadcast(intent);
        }
    }

    public static int[] getWidgetIds(Application application, Class widgetClass) {
        ComponentName name = new ComponentName(application, widgetClass);
        return AppWidgetManager.getInstance(application).getAppWidgetIds(name);
    }
}
