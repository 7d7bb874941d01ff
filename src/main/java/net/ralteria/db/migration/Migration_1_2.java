/*
 * Room migration from schema 1 to 2 that creates a miner table, seeds it with one row built from
 * the stored miner name and address, and adds a miner name column to the check result table. It
 * then re-registers home widgets against the stored address. It needs preferences and context
 * assigned before migrate runs, which Migration_1_2_ does in init_.
 */
package net.ralteria.db.migration;

import android.app.Application;
import android.content.Context;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import net.ralteria.AppPreferences_;
import net.ralteria.utils.WidgetUtils;
import net.ralteria.widget.home.ProfitabilityWidgetProvider;
import net.ralteria.widget.home.ProfitabilityWidgetProvider_;
import net.ralteria.widget.home.RigsWidgetProvider;
import net.ralteria.widget.home.RigsWidgetProvider_;

import org.apache.commons.lang3.RegExUtils;

import timber.log.Timber;

public class Migration_1_2 extends Migration {
    protected AppPreferences_ preferences;

    protected Context context;

    public Migration_1_2() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.i("Going to migrate database from version 1 to 2");
        database.execSQL("CREATE TABLE IF NOT EXISTS 'MinerEntity' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'name' TEXT NOT NULL, 'address' TEXT NOT NULL)");
        // Unique index on address; only one row is inserted below, so it cannot clash during this
        // migration.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS 'index_MinerEntity_address' ON 'MinerEntity' ('address')");
        // Values are bound as arguments, and single quotes are also stripped from the name, e.g.
        // my'rig is stored as myrig. A null name or address becomes the text null through
        // String.valueOf, so the NOT NULL columns still accept the row.
        database.execSQL("INSERT INTO MinerEntity (name, address) VALUES (?, ?)", new Object[]{
                String.valueOf(removeRestrictedCharacters(preferences.getMinerName().get())),
                String.valueOf(preferences.getMinerAddress().get())});
        database.execSQL("ALTER TABLE NotificationCheckResultEntity ADD COLUMN minerName TEXT");
        // Runs after the schema changes; any failure inside is logged and swallowed, so it cannot
        // abort the migration.
        migrateWidgetIds(context, preferences);
        Timber.i("Database migration from 1 to 2 success");
    }

    /**
     * Looks up the widget IDs of both providers on the application context and calls each
     * provider's setupWidget with the current miner address; a null ID array skips that provider.
     */
    public static void migrateWidgetIds(Context context, AppPreferences_ preferences) {
        try {
            int[] appIds = WidgetUtils.getWidgetIds((Application) context.getApplicationContext(), ProfitabilityWidgetProvider_.class);
            if (appIds != null) {
                for (int widgetId : appIds) {
                    ProfitabilityWidgetProvider.setupWidget(widgetId, preferences.getMinerAddress().get(), preferences);
                }
            }
            int[] rigIds = WidgetUtils.getWidgetIds((Application) context.getApplicationContext(), RigsWidgetProvider_.class);
            if (rigIds != null)
                for (int widgetId : rigIds)
                    RigsWidgetProvider.setupWidget(widgetId, preferences.getMinerAddress().get(), preferences);
        } catch (Exception e) {
            Timber.e(e, "Failed to migrate widgets ids");
        }
    }

    /**
     * Deletes every single quote through a regex replace; a null name stays null.
     */
    public String removeRestrictedCharacters(String name) {
        return RegExUtils.replaceAll(name, "'", "");
    }
}
