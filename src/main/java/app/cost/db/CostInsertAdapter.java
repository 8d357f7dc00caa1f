/*
 * Binds a CostRecord into the insert statement Room runs for CostDao.insert. The category enum is
 * converted to its stored text through CostDaoImpl.
 */
package app.cost.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class CostInsertAdapter extends EntityInsertionAdapter<CostRecord> {
    public final CostDaoImpl dao;
    public CostInsertAdapter(final CostDaoImpl _dao, RoomDatabase _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next uid. Any other id is
        // inserted as given, and OR ABORT fails the insert if that uid already exists.
        return "INSERT OR ABORT INTO `CostDataRecord` (`uid`,`user`,`cost`,`category`,`remark`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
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
        // A null category is bound as NULL. A constant the conversion does not list throws
        // instead.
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
    }
}
