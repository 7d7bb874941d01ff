/*
 * Implements AppDatabase on Room's runtime for schema version 4, with two tables,
 * NotificationCheckResultEntity and MinerEntity. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates or drops the tables and forwards lifecycle events to the registered callbacks.
 * After the database is opened or migrated, the delegate also compares the live schema with the
 * expected one. createInvalidationTracker names the same two tables so that observers hear about
 * changes to them. The DAO accessors lazily build one DAO of each kind for this database. The SQL,
 * the validation layout and the identity string must all agree with one another, or opening fails.
 */
package net.ralteria.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ralteria.db.dao.MinerEntityDao;
import net.ralteria.db.dao.MinerEntityDao_Impl;
import net.ralteria.db.dao.NotificationCheckResultDao;
import net.ralteria.db.dao.NotificationCheckResultDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {

	// Cached DAO, built on the first call of notificationCheckResultDao; volatile so that the
	// unlocked null check there sees a fully built object published by another thread.
	private volatile NotificationCheckResultDao _notificationCheckResultDao;

	// Lazy cache for minerEntityDao, kept the same way as the field above.
	private volatile MinerEntityDao _minerEntityDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(
		final DatabaseConfiguration configuration
	) {
		// The delegate's 4 is the schema version; Room compares it with the file's stored version
		// to choose among creating the tables, running migrations, or the destructive fallback.
		// The first string after the delegate is the identity string that createAllTables writes;
		// on open, Room checks the stored value against these strings.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(
			configuration,
			new RoomOpenHelper.Delegate(4) {
				@Override
				public void createAllTables(final SupportSQLiteDatabase db) {
					// Constraints here must match onValidateSchema exactly: status, address and
					// minerName are the only nullable columns, and id is the AUTOINCREMENT key.
					db.execSQL(
						"CREATE TABLE IF NOT EXISTS `NotificationCheckResultEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `status` INTEGER, `address` TEXT, `minerName` TEXT, `totalRigCount` INTEGER NOT NULL, `activeRigCount` INTEGER NOT NULL, `disabledRigsNumber` INTEGER NOT NULL, `totalDeviceCount` INTEGER NOT NULL, `activeDeviceCount` INTEGER NOT NULL, `disabledDevicesNumber` INTEGER NOT NULL, `maxTemp` INTEGER NOT NULL)"
					);
					// name and address are NOT NULL, while apiKey, apiSecret and orgId may be
					// null, matching the notNull flags checked in onValidateSchema.
					db.execSQL(
						"CREATE TABLE IF NOT EXISTS `MinerEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `apiKey` TEXT, `apiSecret` TEXT, `orgId` TEXT)"
					);
					// The unique index allows at most one MinerEntity row per address; validation
					// expects this exact index name and column.
					db.execSQL(
						"CREATE UNIQUE INDEX IF NOT EXISTS `index_MinerEntity_address` ON `MinerEntity` (`address`)"
					);
					db.execSQL(
						"CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
					);
					// The identity string lives in a single row with id 42; INSERT OR REPLACE
					// keeps it to that one row if this runs again.
					db.execSQL(
						"INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9cb7b986a2dbaecd5e1ba6658fc04c9')"
					);
				}

				@Override
				public void dropAllTables(final SupportSQLiteDatabase db) {
					// Runs when Room falls back to a destructive migration. Only the two entity
					// tables are dropped and room_master_table stays; each callback's
					// onDestructiveMigration runs after the drops.
					db.execSQL(
						"DROP TABLE IF EXISTS `NotificationCheckResultEntity`"
					);
					db.execSQL("DROP TABLE IF EXISTS `MinerEntity`");
					if (mCallbacks != null) {
						for (int _i = 0, _size = mCallbacks.size(); _i < _size;
						_i++) {
							mCallbacks.get(_i).onDestructiveMigration(db);
						}
					}
				}

				@Override
				protected void onCreate(final SupportSQLiteDatabase db) {
					// Forwards first creation to the registered callbacks, which is how
					// DatabaseInstance's seeding callback is reached.
					if (mCallbacks != null) {
						for (int _i = 0, _size = mCallbacks.size(); _i < _size;
						_i++) {
							mCallbacks.get(_i).onCreate(db);
						}
					}
				}

				@Override
				public void onOpen(final SupportSQLiteDatabase db) {
					// mDatabase and the invalidation tracker are set before the callbacks run, so
					// a callback's onOpen already sees an initialised database.
					mDatabase = db;
					internalInitInvalidationTracker(db);
					if (mCallbacks != null) {
						for (int _i = 0, _size = mCallbacks.size(); _i < _size;
						_i++) {
							mCallbacks.get(_i).onOpen(db);
						}
					}
				}

				@Override
				public void onPreMigrate(final SupportSQLiteDatabase db) {
					// Removes full-text sync triggers before migrating; this schema has no FTS
					// tables, matching the empty shadow map in createInvalidationTracker.
					DBUtil.dropFtsSyncTriggers(db);
				}

				@Override
				public void onPostMigrate(final SupportSQLiteDatabase db) {}

				@Override
				protected RoomOpenHelper.ValidationResult onValidateSchema(
					final SupportSQLiteDatabase db
				) {
					// Builds the expected layout of NotificationCheckResultEntity and compares it
					// with what TableInfo.read finds in the file. Each Column takes name, type,
					// notNull, primary key position (1 for id, 0 otherwise), default value and
					// origin. The capacity 13 equals the column count.
					final HashMap<String, TableInfo.Column> _columnsNotificationCheckResultEntity = new HashMap<String, TableInfo.Column>(
						13
					);
					_columnsNotificationCheckResultEntity.put(
						"id",
						new TableInfo.Column(
							"id",
							"INTEGER",
							true,
							1,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"startTime",
						new TableInfo.Column(
							"startTime",
							"INTEGER",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"endTime",
						new TableInfo.Column(
							"endTime",
							"INTEGER",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					// status is the first nullable column (notNull false), matching the missing
					// NOT NULL in createAllTables.
					_columnsNotificationCheckResultEntity.put(
						"status",
						new TableInfo.Column(
							"status",
							"INTEGER",
							false,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"address",
						new TableInfo.Column(
							"address",
							"TEXT",
							false,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"minerName",
						new TableInfo.Column(
							"minerName",
							"TEXT",
							false,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"totalRigCount",
						new TableInfo.Column(
							"totalRigCount",
							"INTEGER",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"activeRigCount",
						new TableInfo.Column(
							"activeRigCount",
							"INTEGER",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"disabledRigsNumber",
						new TableInfo.Column(
							"disabledRigsNumber",
							"INTEGER",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"totalDeviceCount",
						new TableInfo.Column(
							"totalDeviceCount",
							"INTEGER",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"activeDeviceCount",
						new TableInfo.Column(
							"activeDeviceCount",
							"INTEGER",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"disabledDevicesNumber",
						new TableInfo.Column(
							"disabledDevicesNumber",
							"INTEGER",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsNotificationCheckResultEntity.put(
						"maxTemp",
						new TableInfo.Column(
							"maxTemp",
							"INTEGER",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					// This table has no foreign keys or indices, so both sets stay empty; an index
					// added to the SQL would also have to appear here.
					final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationCheckResultEntity = new HashSet<TableInfo.ForeignKey>(
						0
					);
					final HashSet<TableInfo.Index> _indicesNotificationCheckResultEntity = new HashSet<TableInfo.Index>(
						0
					);
					final TableInfo _infoNotificationCheckResultEntity = new TableInfo(
						"NotificationCheckResultEntity",
						_columnsNotificationCheckResultEntity,
						_foreignKeysNotificationCheckResultEntity,
						_indicesNotificationCheckResultEntity
					);
					final TableInfo _existingNotificationCheckResultEntity = TableInfo.read(
						db,
						"NotificationCheckResultEntity"
					);
					// TableInfo.equals compares columns, foreign keys and indices. On the first
					// mismatch the method returns at once, so a broken
					// NotificationCheckResultEntity hides any MinerEntity problem. The false
					// result carries the expected and found layouts, and Room then refuses to open
					// the database.
					if (
						!_infoNotificationCheckResultEntity.equals(
							_existingNotificationCheckResultEntity
						)
					) {
						return new RoomOpenHelper.ValidationResult(
							false,
							"NotificationCheckResultEntity(net.ralteria.db.entity.NotificationCheckResultEntity).\n" +
							" Expected:\n" +
							_infoNotificationCheckResultEntity +
							"\n" +
							" Found:\n" +
							_existingNotificationCheckResultEntity
						);
					}
					// Runs the same check for MinerEntity: six columns, with only name and address
					// required besides id.
					final HashMap<String, TableInfo.Column> _columnsMinerEntity = new HashMap<String, TableInfo.Column>(
						6
					);
					_columnsMinerEntity.put(
						"id",
						new TableInfo.Column(
							"id",
							"INTEGER",
							true,
							1,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsMinerEntity.put(
						"name",
						new TableInfo.Column(
							"name",
							"TEXT",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsMinerEntity.put(
						"address",
						new TableInfo.Column(
							"address",
							"TEXT",
							true,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsMinerEntity.put(
						"apiKey",
						new TableInfo.Column(
							"apiKey",
							"TEXT",
							false,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsMinerEntity.put(
						"apiSecret",
						new TableInfo.Column(
							"apiSecret",
							"TEXT",
							false,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					_columnsMinerEntity.put(
						"orgId",
						new TableInfo.Column(
							"orgId",
							"TEXT",
							false,
							0,
							null,
							TableInfo.CREATED_FROM_ENTITY
						)
					);
					final HashSet<TableInfo.ForeignKey> _foreignKeysMinerEntity = new HashSet<TableInfo.ForeignKey>(
						0
					);
					// Capacity 1 for the single unique index, whose name, uniqueness flag and
					// column list must equal the index that createAllTables makes.
					final HashSet<TableInfo.Index> _indicesMinerEntity = new HashSet<TableInfo.Index>(
						1
					);
					_indicesMinerEntity.add(
						new TableInfo.Index(
							"index_MinerEntity_address",
							true,
							Arrays.asList("address")
						)
					);
					final TableInfo _infoMinerEntity = new TableInfo(
						"MinerEntity",
						_columnsMinerEntity,
						_foreignKeysMinerEntity,
						_indicesMinerEntity
					);
					final TableInfo _existingMinerEntity = TableInfo.read(
						db,
						"MinerEntity"
					);
					if (
						!_infoMinerEntity.equals(_existingMinerEntity)
					) {
						return new RoomOpenHelper.ValidationResult(
							false,
							"MinerEntity(net.ralteria.db.entity.MinerEntity).\n" +
							" Expected:\n" +
							_infoMinerEntity +
							"\n" +
							" Found:\n" +
							_existingMinerEntity
						);
					}
					// Reached only when both tables match.
					return new RoomOpenHelper.ValidationResult(true, null);
				}
			},
			"c9cb7b986a2dbaecd5e1ba6658fc04c9",
			"20a95c8e5fe1e542bc1eac29c378e2e6"
		);
		// Room's configuration supplies the context, file name and helper factory; the callback
		// above is what the SQLite layer calls on create, upgrade and open.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(
			configuration.context
		).name(configuration.name).callback(_openCallback).build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(
			_sqliteConfig
		);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// With no shadow tables and no views, the tracker observes just the two named tables.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(
			0
		);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(
			0
		);
		return new InvalidationTracker(
			this,
			_shadowTablesMap,
			_viewTables,
			"NotificationCheckResultEntity",
			"MinerEntity"
		);
	}

	@Override
	public void clearAllTables() {
		// Refuses main-thread calls, because the deletes, checkpoint and VACUUM all run
		// synchronously.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// Both deletes share one transaction, so either both tables are emptied or neither is.
			// DELETE leaves sqlite_sequence alone, so AUTOINCREMENT ids continue from their old
			// maximum.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `NotificationCheckResultEntity`");
			_db.execSQL("DELETE FROM `MinerEntity`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// The checkpoint and VACUUM sit in finally, so they run even if a delete threw. SQLite
			// rejects VACUUM inside a transaction, so VACUUM is skipped when the caller still
			// holds an outer transaction.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		// Maps each DAO interface to the converter classes its implementation reports, so Room can
		// check that every required converter was supplied.
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		_typeConvertersMap.put(
			NotificationCheckResultDao.class,
			NotificationCheckResultDao_Impl.getRequiredConverters()
		);
		_typeConvertersMap.put(
			MinerEntityDao.class,
			MinerEntityDao_Impl.getRequiredConverters()
		);
		return _typeConvertersMap;
	}

	@Override
	public NotificationCheckResultDao notificationCheckResultDao() {
		// Double-checked locking: once the DAO exists, the volatile read skips the lock. The
		// second check inside the lock stops two threads that both saw null from building two
		// DAOs; both accessors lock on this database object.
		if (_notificationCheckResultDao != null) {
			return _notificationCheckResultDao;
		} else {
			synchronized (this) {
				if (_notificationCheckResultDao == null) {
					_notificationCheckResultDao =
						new NotificationCheckResultDao_Impl(this);
				}
				return _notificationCheckResultDao;
			}
		}
	}

	@Override
	public MinerEntityDao minerEntityDao() {
		// Uses the same scheme as notificationCheckResultDao and shares the same lock.
		if (_minerEntityDao != null) {
			return _minerEntityDao;
		} else {
			synchronized (this) {
				if (_minerEntityDao == null) {
					_minerEntityDao = new MinerEntityDao_Impl(this);
				}
				return _minerEntityDao;
			}
		}
	}
}
