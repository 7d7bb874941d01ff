/*
 * Builds and holds the app's AppDatabase, using fields that DatabaseInstance_ sets before
 * afterInject runs. The file is opened with migrations from version 1 up to 4, and the tables are
 * dropped when no migration path exists. On first creation, a callback seeds a MinerEntity from
 * saved preferences.
 */
package net.ralteria.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ralteria.AppPreferences_;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.db.migration.Migration_1_2;
import net.ralteria.db.migration.Migration_2_3;
import net.ralteria.db.migration.Migration_3_4;

import timber.log.Timber;

public class DatabaseInstance {

	private static final String DATABASE_NAME = "mfn.db";

	protected Migration_1_2 migration_1_2;

	protected Migration_2_3 migration_2_3;

	protected Migration_3_4 migration_3_4;

	protected AppPreferences_ preferences;

	protected Context context;

	private AppDatabase db;

	// Called by the generated subclass once all dependencies have been set
	protected void afterInject() {
		// Room opens the file on first use, so db is assigned by the time onCreate fires and get()
		// inside the task can return it.
		db = Room
			.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
			.addMigrations(migration_1_2)
			.addMigrations(migration_2_3)
			.addMigrations(migration_3_4)
			.addCallback(
				new RoomDatabase.Callback() {
					@Override
					public void onCreate(SupportSQLiteDatabase db) {
						super.onCreate(db);
						// The seeding work runs on its own thread rather than inside the open
						// callback.
						ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
						executor.execute(
								() -> {
									MinerEntity miner = new MinerEntity();
									miner.setName(preferences.getMinerName().get());
									miner.setAddress(preferences.getMinerAddress().get());
									miner.setApiKey(preferences.apiKey().get());
									miner.setApiSecret(preferences.apiSecret().get());
									miner.setOrgId(preferences.orgId().get());
									// A blank saved address means no miner was set up, so nothing
									// is inserted; the widget ID step still runs either way.
									if (!miner.getAddress().isEmpty()) {
										get().minerEntityDao().insert(miner);
									}

									Migration_1_2.migrateWidgetIds(context, preferences);

									Timber.i("Database has been successfully created");
								}
							);
						// Its thread ends once the task has run.
						executor.shutdown();
					}
				}
			)
			.fallbackToDestructiveMigration()
			.build();
	}

	public AppDatabase get() {
		return db;
	}
}
