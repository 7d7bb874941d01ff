/*
 * Room migration from schema 3 to 4 that adds an orgId text column to the miner table and resets
 * the stored API key, API secret and org ID preferences to empty strings; preferences must be set
 * before migrate runs.
 */
package net.ralteria.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import net.ralteria.AppPreferences_;

import timber.log.Timber;

public class Migration_3_4 extends Migration {
    protected AppPreferences_ preferences;

    public Migration_3_4() {
        super(3, 4);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.i("Going to migrate database from version 3 to 4");
        database.execSQL("ALTER TABLE MinerEntity ADD COLUMN orgId TEXT");
        preferences.apiKey().put("");
        preferences.apiSecret().put("");
        preferences.orgId().put("");
        Timber.i("Database migration from 3 to 4 success");
    }
}
