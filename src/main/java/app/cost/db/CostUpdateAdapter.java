/*
 * Supplies and binds the statement Room uses for CostDao.update. It rewrites every column of the
 * row whose uid equals the record's id, storing the category through CostDaoImpl's enum-to-text
 * conversion.
 */
package app.cost.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class CostUpdateAdapter extends EntityDeletionOrUpdateAdapter<CostRecord> {
    public final CostDaoImpl dao;
    public CostUpdateAdapter(final CostDaoImpl _dao, RoomDatabase _db) {
        super(_db);
        this.dao = _dao;
    }
    @Override
    public String createQuery() {
        // uid appears twice: parameter 1 sets it and parameter 7 selects the row. Both bind the
        // same id, so the key never changes. A record whose id matches no row updates nothing.
        return "UPDATE OR ABORT `CostDataRecord` SET `uid` = ?,`user` = ?,`cost` = ?,`category` = ?,`remark` = ?,`date` = ? WHERE `uid` = ?";
    }
    @Override
    public void bind(SupportSQLiteStatement _stmt,
                     final CostRecord _value) {
        _stmt.bindLong(1, _value.id);
        if (_value.user == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, _value.user);
        }
        if (_value.cost == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, _value.cost);
        }
        final String _tmp;
        _tmp = CostDaoImpl.categoryNameOf(dao, _value.category);
        if (_tmp == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, _tmp);
        }
        if (_value.remark == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, _value.remark);
        }
        _stmt.bindLong(6, _value.date);
        _stmt.bindLong(7, _value.id);
    }
}
