/*
 * Declares the app's Room database as an abstract base with one accessor per DAO; AppDatabase_Impl
 * supplies their bodies.
 */
package net.ralteria.db;

import androidx.room.RoomDatabase;

import net.ralteria.db.dao.MinerEntityDao;
import net.ralteria.db.dao.NotificationCheckResultDao;

public abstract class AppDatabase extends RoomDatabase {

	public abstract NotificationCheckResultDao notificationCheckResultDao();

	public abstract MinerEntityDao minerEntityDao();
}
