/*
 * Room open-helper delegate for the database holding the CostDataRecord table. While opening,
 * RoomOpenHelper calls createAllTables for a new file, onValidateSchema to compare the table on
 * disk with the expected shape, and onOpen once the connection is ready. The helper keeps the
 * WZYJAppDatabase_Impl it was built with. At each stage it forwards the event to that database's
 * list of RoomDatabase.Callback objects.
 */
package app.cost.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.landalix.wzyj.room.WZYJAppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class CostDbOpenHelper extends RoomOpenHelper.Delegate {
    public final WZYJAppDatabase_Impl appDatabase;
    // version is kept by RoomOpenHelper.Delegate as the schema version this delegate describes.
    public CostDbOpenHelper(final WZYJAppDatabase_Impl database, final int version) {
        super(version);
        appDatabase = database;
    }

    @Override
    public void createAllTables(final SupportSQLiteDatabase _db) {
        // uid is AUTOINCREMENT and date is NOT NULL, while the other four columns accept NULL.
        // onValidateSchema below must match this exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CostDataRecord` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `cost` TEXT, `category` TEXT, `remark` TEXT, `date` INTEGER NOT NULL)");
        // Row 42 of room_master_table stores the schema identity hash that Room checks on later
        // opens, so it can detect a schema that changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7cd9952b2b113f85a41a08cdc86ad141')");
    }

    @Override
    public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CostDataRecord`");
        // After the drop, each registered callback is told through onDestructiveMigration, in list
        // order.
        if (WZYJAppDatabase_Impl.getDropCallbacks(appDatabase) != null) {
            final int size= WZYJAppDatabase_Impl.getDropCallbacksForSize(appDatabase).size();
            for (int i= 0; i < size; i++) {
                ((RoomDatabase.Callback)WZYJAppDatabase_Impl.getDropCallbacksForItem(appDatabase).get(i)).onDestructiveMigration(_db);
            }
        }
    }

    @Override
    public void onCreate(final SupportSQLiteDatabase _db) {
        if (WZYJAppDatabase_Impl.getCreateCallbacks(appDatabase) != null) {
            final int size= WZYJAppDatabase_Impl.getCreateCallbacksForSize(appDatabase).size();
            for (int i= 0; i < size; i++) {
                ((RoomDatabase.Callback)WZYJAppDatabase_Impl.getCreateCallbacksForItem(appDatabase).get(i)).onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(final SupportSQLiteDatabase _db) {
        // The database handle and invalidation tracker are attached to this connection before any
        // onOpen callback runs.
        WZYJAppDatabase_Impl.setDatabase(appDatabase, _db);
        WZYJAppDatabase_Impl.initInvalidationTracker(appDatabase, _db);
        if (WZYJAppDatabase_Impl.getOpenCallbacks(appDatabase) != null) {
            final int _size= WZYJAppDatabase_Impl.getOpenCallbacksForSize(appDatabase).size();
            for (int _i= 0; _i < _size; _i++) {
                ((RoomDatabase.Callback)WZYJAppDatabase_Impl.getOpenCallbacksForItem(appDatabase).get(_i)).onOpen(_db);
            }
        }
    }

    @Override
    public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(
            final SupportSQLiteDatabase _db) {
        // Expected shape of CostDataRecord: only uid and date are NOT NULL, uid is primary-key
        // position 1, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsCostDataRecord= new HashMap<String, TableInfo.Column>(6);
        _columnsCostDataRecord.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCostDataRecord.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCostDataRecord.put("cost", new TableInfo.Column("cost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCostDataRecord.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCostDataRecord.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCostDataRecord.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCostDataRecord= new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCostDataRecord= new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCostDataRecord= new TableInfo("CostDataRecord", _columnsCostDataRecord, _foreignKeysCostDataRecord, _indicesCostDataRecord);
        final TableInfo _existingCostDataRecord= TableInfo.read(_db, "CostDataRecord");
        // Any difference from the table read from disk, such as a column type, nullability or an
        // extra index, makes Room fail the open with this expected-versus-found message.
        if (!_infoCostDataRecord.equals(_existingCostDataRecord)) {
            return new RoomOpenHelper.ValidationResult(false, "CostDataRecord(com.landalix.wzyj.room.WZYJCostData).\n"
                    + " Expected:\n" + _infoCostDataRecord + "\n"
                    + " Found:\n" + _existingCostDataRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @Override
    public void onPostMigrate(final SupportSQLiteDatabase _db) {
        // Do nothing
    }
}
