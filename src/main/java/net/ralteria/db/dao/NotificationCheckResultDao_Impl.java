/*
 * Stores the result of each background check of a miner in a Room SQLite table and reads results
 * back newest first. The constructor builds an insert adapter and an update adapter. Both bind the
 * twelve data columns through bindColumns at positions 1 to 12 and the id at 13. insert and update
 * each run one adapter call inside a transaction on the shared RoomDatabase. findNotifications
 * runs a SELECT and turns each cursor row back into an entity, converting the stored status number
 * through CheckStatus. Every method first asserts that it is not called from inside a suspending
 * transaction.
 */
package net.ralteria.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ralteria.db.entity.CheckStatus;
import net.ralteria.db.entity.NotificationCheckResultEntity;

/**
 * NotificationCheckResultDao over the NotificationCheckResultEntity table of schema version 4, in
 * the form Room generates. The status is stored as its CheckStatus number.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationCheckResultDao_Impl implements NotificationCheckResultDao {

	// The column order here must match the indexes in bindColumns (startTime is 1, maxTemp is 12),
	// because the insert appends id as the 13th column. Reordering one without the other writes
	// values into the wrong columns.
	private static final String COLUMNS = "`startTime`,`endTime`,`status`,`address`,`minerName`,`totalRigCount`,`activeRigCount`,`disabledRigsNumber`,`totalDeviceCount`,`activeDeviceCount`,`disabledDevicesNumber`,`maxTemp`";

	// All three methods run against this database, and its transaction state is shared with any
	// other DAO on the same database.
	private final RoomDatabase __db;

	private final EntityInsertionAdapter<NotificationCheckResultEntity> __insertionAdapterOfNotificationCheckResultEntity;

	private final EntityDeletionOrUpdateAdapter<NotificationCheckResultEntity> __updateAdapterOfNotificationCheckResultEntity;

	public NotificationCheckResultDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfNotificationCheckResultEntity = new EntityInsertionAdapter<NotificationCheckResultEntity>(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set
				// gets a new rowid from SQLite. Any nonzero id is inserted exactly as given.
				return "INSERT OR ABORT INTO `NotificationCheckResultEntity` (" + COLUMNS + ",`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, NotificationCheckResultEntity value) {
				bindColumns(stmt, value);
				// The id goes last, at index 13, to fill the trailing nullif placeholder.
				stmt.bindLong(13, value.getId());
			}
		};
		this.__updateAdapterOfNotificationCheckResultEntity = new EntityDeletionOrUpdateAdapter<NotificationCheckResultEntity>(__db) {
			@Override
			public String createQuery() {
				// The SET placeholders 1 to 12 follow the same order as COLUMNS, and the WHERE id
				// takes index 13. If no row has that id, nothing changes and no error is raised.
				return "UPDATE OR ABORT `NotificationCheckResultEntity` SET `startTime` = ?,`endTime` = ?,`status` = ?,`address` = ?,`minerName` = ?,`totalRigCount` = ?,`activeRigCount` = ?,`disabledRigsNumber` = ?,`totalDeviceCount` = ?,`activeDeviceCount` = ?,`disabledDevicesNumber` = ?,`maxTemp` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, NotificationCheckResultEntity value) {
				bindColumns(stmt, value);
				// Here index 13 fills the WHERE clause, so the id must already be the stored one,
				// for example the value insert returned.
				stmt.bindLong(13, value.getId());
			}
		};
	}

	// Both adapters use this binder, which keeps the two statements in step. Only status and the
	// two strings are null-checked.
	private static void bindColumns(SupportSQLiteStatement stmt, NotificationCheckResultEntity value) {
		stmt.bindLong(1, value.getStartTime());
		stmt.bindLong(2, value.getEndTime());
		// A null status is stored as SQL NULL, and findNotifications reads NULL back as null, so a
		// missing status survives the round trip.
		if (value.getStatus() == null) {
			stmt.bindNull(3);
		} else {
			// The enum is stored as its CheckStatus number, and getCheckStatus in
			// findNotifications maps it back.
			stmt.bindLong(3, CheckStatus.getCheckStatusInt(value.getStatus()));
		}
		bindNullable(stmt, 4, value.getAddress());
		bindNullable(stmt, 5, value.getMinerName());
		stmt.bindLong(6, value.getTotalRigCount());
		stmt.bindLong(7, value.getActiveRigCount());
		stmt.bindLong(8, value.getDisabledRigsNumber());
		stmt.bindLong(9, value.getTotalDeviceCount());
		stmt.bindLong(10, value.getActiveDeviceCount());
		stmt.bindLong(11, value.getDisabledDevicesNumber());
		stmt.bindLong(12, value.getMaxTemp());
	}

	// Sends a null string through bindNull instead of bindString, so a null address or miner name
	// is stored as SQL NULL.
	private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
		if (value == null) {
			stmt.bindNull(index);
		} else {
			stmt.bindString(index, value);
		}
	}

	@Override
	public long insert(final NotificationCheckResultEntity result) {
		// Fails fast if called inside a Room suspending transaction, before any transaction is
		// opened here.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// Returns the rowid of the new row. For an entity with id 0 this is the generated id,
			// which the caller must set on the entity before using update.
			long _result = __insertionAdapterOfNotificationCheckResultEntity.insertAndReturnId(result);
			// If an exception skips this line, endTransaction in the finally block rolls the
			// insert back.
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(final NotificationCheckResultEntity result) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// Binds this one entity and runs the UPDATE inside the transaction, which the next
			// line marks as successful.
			__updateAdapterOfNotificationCheckResultEntity.handle(result);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public List<NotificationCheckResultEntity> findNotifications(final long since) {
		// The comparison is strict. For example, with since = 1000 a row whose startTime is 1000
		// is left out and 1001 is included. Results come newest first. The argument count of 1
		// matches the single placeholder.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotificationCheckResultEntity WHERE startTime > ? ORDER BY startTime DESC", 1);
		_statement.bindLong(1, since);
		__db.assertNotSuspendingTransaction();
		// The cursor is not copied and no cancellation signal is passed, so it reads the query
		// directly.
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Column indexes are looked up by name once, before the loop, so no order of SELECT *
			// is assumed. A missing column throws here instead of returning wrong values.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
			final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
			final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
			final int _cursorIndexOfMinerName = CursorUtil.getColumnIndexOrThrow(_cursor, "minerName");
			final int _cursorIndexOfTotalRigCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRigCount");
			final int _cursorIndexOfActiveRigCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activeRigCount");
			final int _cursorIndexOfDisabledRigsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "disabledRigsNumber");
			final int _cursorIndexOfTotalDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDeviceCount");
			final int _cursorIndexOfActiveDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDeviceCount");
			final int _cursorIndexOfDisabledDevicesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "disabledDevicesNumber");
			final int _cursorIndexOfMaxTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "maxTemp");
			// Sized to the row count, so an empty result gives an empty list, never null.
			final List<NotificationCheckResultEntity> _result = new ArrayList<NotificationCheckResultEntity>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final NotificationCheckResultEntity _item = new NotificationCheckResultEntity();
				_item.setId(_cursor.getLong(_cursorIndexOfId));
				_item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
				_item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
				// NULL gives a null status. Any other number goes through getCheckStatus, the
				// inverse of getCheckStatusInt in bindColumns.
				_item.setStatus(_cursor.isNull(_cursorIndexOfStatus) ? null : CheckStatus.getCheckStatus(_cursor.getInt(_cursorIndexOfStatus)));
				// Cursor.getString returns null for a NULL column, so null address and miner name
				// values come back as null.
				_item.setAddress(_cursor.getString(_cursorIndexOfAddress));
				_item.setMinerName(_cursor.getString(_cursorIndexOfMinerName));
				_item.setTotalRigCount(_cursor.getInt(_cursorIndexOfTotalRigCount));
				_item.setActiveRigCount(_cursor.getInt(_cursorIndexOfActiveRigCount));
				_item.setDisabledRigsNumber(_cursor.getInt(_cursorIndexOfDisabledRigsNumber));
				_item.setTotalDeviceCount(_cursor.getInt(_cursorIndexOfTotalDeviceCount));
				_item.setActiveDeviceCount(_cursor.getInt(_cursorIndexOfActiveDeviceCount));
				_item.setDisabledDevicesNumber(_cursor.getInt(_cursorIndexOfDisabledDevicesNumber));
				_item.setMaxTemp(_cursor.getInt(_cursorIndexOfMaxTemp));
				_result.add(_item);
			}
			return _result;
		} finally {
			// Runs even if mapping throws. The cursor is closed, and the pooled statement is
			// released and must not be used afterwards.
			_cursor.close();
			_statement.release();
		}
	}

	// The list is empty because no type converter is registered. The status is converted inline
	// through CheckStatus.
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
}
