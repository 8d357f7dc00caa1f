/*
 * Implements CostDao on a Room database. Writes go through the three statement adapters built in
 * the constructor, each inside its own transaction. Reads acquire a pooled query, bind the
 * arguments, walk the cursor and build CostRecord objects field by field. The category column is
 * stored as text, and two private methods convert between that text and CategoryKind in both
 * directions. The adapters reach the enum-to-text direction through categoryNameOf.
 */
package app.cost.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.category.CategoryKind;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CostDaoImpl implements CostDao {
  public final RoomDatabase db;
  public final EntityInsertionAdapter<CostRecord> insertAdapter;
  public final EntityDeletionOrUpdateAdapter<CostRecord> deleteAdapter;
  public final EntityDeletionOrUpdateAdapter<CostRecord> updateAdapter;
  // The adapters receive this instance so their bind methods can call categoryNameOf. They are
  // created once and reused for every write.
  public CostDaoImpl(RoomDatabase _db) {
    this.db = _db;
    this.insertAdapter = new CostInsertAdapter(this, _db);
    this.deleteAdapter = new CostDeleteAdapter(this, _db);
    this.updateAdapter = new CostUpdateAdapter(this, _db);
  }

  // Lets the statement adapters reach the private enum-to-string conversion.
  public static String categoryNameOf(CostDaoImpl dao, CategoryKind category) {
    return dao.categoryToString(category);
  }

  @Override
  public void delete(final CostRecord data) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle runs the delete for the record's uid and its affected-row count is discarded, so
      // deleting a missing row completes silently.
      deleteAdapter.handle(data);
      db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. An exception from the
      // adapter rolls the transaction back and still propagates.
      db.endTransaction();
    }
  }

  @Override
  public void update(final CostRecord data) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Same transaction pattern as delete. An UPDATE OR ABORT conflict throws and rolls the
      // transaction back.
      updateAdapter.handle(data);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(final CostRecord data) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // insert returns nothing, so the uid SQLite assigns to a record with id 0 is not available
      // from this call.
      insertAdapter.insert(data);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Maps each CategoryKind constant to its own name for the category column, for example TOLL to
  // "TOLL". null stays null and is bound as SQL NULL, and a constant missing from this switch
  // throws IllegalArgumentException.
  private String categoryToString(CategoryKind _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case NONE:
          return "NONE";
        case GAS:
          return "GAS";
        case TOLL:
          return "TOLL";
        case MAINTAIN:
          return "MAINTAIN";
        case INSURANCE:
          return "INSURANCE";
        case FEE:
          return "FEE";
        case REPAIR:
          return "REPAIR";
        case CARRY:
          return "CARRY";
        case SHIP:
          return "SHIP";
        case OTHER:
          return "OTHER";
        default:
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Inverse of categoryToString, used for every row read. Matching is exact and case-sensitive, so
  // "toll" or any other text outside the listed names throws IllegalArgumentException and aborts
  // the whole query. A NULL column yields a null category, replacing CostRecord's NONE default.
  private CategoryKind stringToCategory(String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "NONE":
          return CategoryKind.NONE;
        case "GAS":
          return CategoryKind.GAS;
        case "TOLL":
          return CategoryKind.TOLL;
        case "MAINTAIN":
          return CategoryKind.MAINTAIN;
        case "INSURANCE":
          return CategoryKind.INSURANCE;
        case "FEE":
          return CategoryKind.FEE;
        case "REPAIR":
          return CategoryKind.REPAIR;
        case "CARRY":
          return CategoryKind.CARRY;
        case "SHIP":
          return CategoryKind.SHIP;
        case "OTHER":
          return CategoryKind.OTHER;
        default:
          throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  @Override
  public List<CostRecord> findByUser(final String user) {
    // LIKE without wildcards compares the whole value ignoring ASCII case, so "Bob" finds rows
    // stored as "bob". A % or _ inside user acts as a wildcard.
    final String _sql = "SELECT * FROM CostDataRecord WHERE user LIKE (?) ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user binds NULL, and LIKE NULL is never true, so the result is an empty list rather
    // than all rows.
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    db.assertNotSuspendingTransaction();
    // No cancellation signal is passed. An empty table gives an empty list, never null.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter, but a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<CostRecord> _result = new ArrayList<CostRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CostRecord _item;
        _item = new CostRecord();
        // NULL text columns become null fields rather than the empty-string defaults. uid and date
        // are NOT NULL and are read directly.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _item.user = null;
        } else {
          _item.user = _cursor.getString(_cursorIndexOfUser);
        }
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _item.cost = null;
        } else {
          _item.cost = _cursor.getString(_cursorIndexOfCost);
        }
        final String _tmp;
        // getString returns null for a NULL category, and stringToCategory turns that into a null
        // category.
        _tmp = _cursor.getString(_cursorIndexOfCategory);
        _item.category = stringToCategory(_tmp);
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _item.remark = null;
        } else {
          _item.remark = _cursor.getString(_cursorIndexOfRemark);
        }
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to RoomSQLiteQuery's pool. Both
      // steps run even when a row fails to convert.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CostRecord> findByUserAndDateRange(final String user, final long starTime,
                                                 final long endTime) {
    // BETWEEN includes both ends: starTime 100 and endTime 200 return rows dated 100 through 200,
    // newest first. A starTime greater than endTime returns an empty list.
    final String _sql = "SELECT * FROM CostDataRecord WHERE user LIKE (?) AND (date BETWEEN (?) AND (?)) "
            + " ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, starTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<CostRecord> _result = new ArrayList<CostRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CostRecord _item;
        _item = new CostRecord();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _item.user = null;
        } else {
          _item.user = _cursor.getString(_cursorIndexOfUser);
        }
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _item.cost = null;
        } else {
          _item.cost = _cursor.getString(_cursorIndexOfCost);
        }
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCategory);
        _item.category = stringToCategory(_tmp);
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _item.remark = null;
        } else {
          _item.remark = _cursor.getString(_cursorIndexOfRemark);
        }
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CostRecord findById(final int id) {
    // IN with a single argument acts as uid equality. Because uid is the primary key, at most one
    // row can match, and LIMIT 1 reads at most one.
    final String _sql = "SELECT * FROM CostDataRecord WHERE uid IN (?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final CostRecord _result;
      // moveToFirst fails on an empty result, so an unknown id returns null rather than throwing,
      // and callers must check for null.
      if (_cursor.moveToFirst()) {
        _result = new CostRecord();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _result.user = null;
        } else {
          _result.user = _cursor.getString(_cursorIndexOfUser);
        }
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _result.cost = null;
        } else {
          _result.cost = _cursor.getString(_cursorIndexOfCost);
        }
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCategory);
        _result.category = stringToCategory(_tmp);
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _result.remark = null;
        } else {
          _result.remark = _cursor.getString(_cursorIndexOfRemark);
        }
        _result.date = _cursor.getLong(_cursorIndexOfDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because CategoryKind, the only non-primitive column type, is converted by the private
  // methods here instead of by a type-converter class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
