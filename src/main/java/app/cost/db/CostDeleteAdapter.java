/*
 * Supplies the statement Room uses for CostDao.delete. Only the record's id is bound, so the row
 * with that uid is removed and all other fields of the passed record are ignored. If no row
 * matches, nothing is deleted.
 */
package app.cost.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class CostDeleteAdapter extends EntityDeletionOrUpdateAdapter<CostRecord> {
    public final CostDaoImpl dao;
    public CostDeleteAdapter(final CostDaoImpl _dao, RoomDatabase _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `CostDataRecord` WHERE `uid` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement _stmt, final CostRecord _value) {
        _stmt.bindLong(1, _value.id);
    }
}
