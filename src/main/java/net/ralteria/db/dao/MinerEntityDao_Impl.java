/*
 * Implements the DAO over a RoomDatabase. Insert and delete each run inside a transaction through
 * a Room statement adapter that the constructor builds once. Both finders share one helper that
 * runs the query and maps each cursor row to a MinerEntity through its setters.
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

import net.ralteria.db.entity.MinerEntity;

/**
 * MinerEntityDao over the MinerEntity table of schema version 4, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MinerEntityDao_Impl implements MinerEntityDao {

	private final RoomDatabase __db;

	private final EntityInsertionAdapter<MinerEntity> __insertionAdapterOfMinerEntity;

	private final EntityDeletionOrUpdateAdapter<MinerEntity> __deletionAdapterOfMinerEntity;

	public MinerEntityDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfMinerEntity = new EntityInsertionAdapter<MinerEntity>(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 never inserts
				// a literal 0 key. OR ABORT makes a constraint failure throw.
				return "INSERT OR ABORT INTO `MinerEntity` (`id`,`name`,`address`,`apiKey`,`apiSecret`,`orgId`) VALUES (nullif(?, 0),?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, MinerEntity value) {
				// Placeholders are 1-based and must follow the column order in the query above.
				// Name and address use bindString, which rejects null, so a null in either throws
				// before any SQL runs.
				stmt.bindLong(1, value.getId());
				stmt.bindString(2, value.getName());
				stmt.bindString(3, value.getAddress());
				bindNullable(stmt, 4, value.getApiKey());
				bindNullable(stmt, 5, value.getApiSecret());
				bindNullable(stmt, 6, value.getOrgId());
			}
		};
		this.__deletionAdapterOfMinerEntity = new EntityDeletionOrUpdateAdapter<MinerEntity>(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM `MinerEntity` WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, MinerEntity value) {
				// Only the id is bound, so rows are deleted by id alone and the other fields need
				// not match.
				stmt.bindLong(1, value.getId());
			}
		};
	}

	// Binds NULL explicitly because bindString does not accept null.
	private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
		if (value == null) {
			stmt.bindNull(index);
		} else {
			stmt.bindString(index, value);
		}
	}

	@Override
	public long insert(final MinerEntity miner) {
		// Room's guard against calling this blocking method from inside a suspending transaction.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// Returns the new row id. Under OR ABORT, a conflict throws instead.
			long _result = __insertionAdapterOfMinerEntity.insertAndReturnId(miner);
			// Marked only after the insert succeeds. If the insert throws, endTransaction in the
			// finally block rolls back.
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void delete(final MinerEntity miner) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// handle's affected-row count is not used, so deleting an id that is not stored passes
			// silently.
			__deletionAdapterOfMinerEntity.handle(miner);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public List<MinerEntity> findAll() {
		// Takes no arguments, so acquire is given 0. Rows come back in ascending id order.
		return query(RoomSQLiteQuery.acquire("SELECT * FROM MinerEntity ORDER BY id", 0));
	}

	@Override
	public MinerEntity findByAddress(final String address) {
		// LIMIT 1 returns only the first match when several rows share an address.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MinerEntity WHERE address = ? LIMIT 1", 1);
		// A null address binds NULL, and since "= NULL" is never true in SQL, the result is empty
		// and the method returns null.
		if (address == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindString(1, address);
		}
		List<MinerEntity> _result = query(_statement);
		// An empty result maps to null, as the interface states.
		return _result.isEmpty() ? null : _result.get(0);
	}

	private List<MinerEntity> query(final RoomSQLiteQuery _statement) {
		__db.assertNotSuspendingTransaction();
		// The false flag leaves the cursor uncopied. It is read to the end and closed within this
		// method.
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Columns are looked up once by name, so the order of SELECT * does not matter. A
			// missing column throws IllegalArgumentException.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
			final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
			final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "apiKey");
			final int _cursorIndexOfApiSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "apiSecret");
			final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
			// Sized to the row count up front, so the list does not grow while rows are added.
			final List<MinerEntity> _result = new ArrayList<MinerEntity>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final MinerEntity _item = new MinerEntity();
				_item.setId(_cursor.getLong(_cursorIndexOfId));
				_item.setName(_cursor.getString(_cursorIndexOfName));
				_item.setAddress(_cursor.getString(_cursorIndexOfAddress));
				// apiKey, apiSecret and orgId can come back null, matching the nullable binds on
				// insert.
				_item.setApiKey(_cursor.getString(_cursorIndexOfApiKey));
				_item.setApiSecret(_cursor.getString(_cursorIndexOfApiSecret));
				_item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
				_result.add(_item);
			}
			return _result;
		} finally {
			// The cursor is closed and the pooled statement released in every case, including an
			// exception while mapping rows.
			_cursor.close();
			_statement.release();
		}
	}

	// Room asks for converters, and none are needed here because every column is read as a long or
	// a string.
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
}
