/*
 * Room migration from schema 2 to 3 that adds apiKey and apiSecret text columns to the miner table
 * and then blanks the same two values in preferences; preferences must be assigned first, as
 * Migration_2_3_ does.
 */
package net.ralteria.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import net.ralteria.AppPreferences_;

import timber.log.Timber;

public class Migration_2_3 extends Migration {
    protected AppPreferences_ preferences;

    public Migration_2_3() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.i("Going to migrate database from version 2 to 3");
        database.execSQL("ALTER TABLE MinerEntity ADD COLUMN apiKey TEXT");
        database.execSQL("ALTER TABLE MinerEntity ADD COLUMN apiSecret TEXT");
        preferences.apiKey().put("");
        preferences.apiSecret().put("");
        Timber.i("Database migration from 2 to 3 success");
    }
}
