/*
 * Concrete database behind WZYJAppDatabase. It builds the SQLite open helper around
 * CostDbOpenHelper, registers change tracking for the CostDataRecord table, wipes that table on
 * request and lazily creates a single CostDaoImpl. The public static accessors let code in the
 * app.cost.db package reach the protected mCallbacks and mDatabase fields and the
 * invalidation-tracker setup, which only a subclass can touch. No auto-migrations or
 * auto-migration specs are declared.
 */
package com.landalix.wzyj.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.cost.db.CostDao;
import app.cost.db.CostDaoImpl;
import app.cost.db.CostDbOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WZYJAppDatabase_Impl extends WZYJAppDatabase {
    public volatile CostDao _costDao;

    // Accessors for the open helper delegate, which lives in another package
    public static List getDropCallbacks(WZYJAppDatabase_Impl impl) {
        // Every callback accessor in this group returns the same mCallbacks list; the ForSize and
        // ForItem variants differ only in name.
        return impl.mCallbacks;
    }

    public static List getDropCallbacksForSize(WZYJAppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDropCallbacksForItem(WZYJAppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacks(WZYJAppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacksForSize(WZYJAppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacksForItem(WZYJAppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbacks(WZYJAppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbacksForSize(WZYJAppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbacksForItem(WZYJAppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static SupportSQLiteDatabase setDatabase(WZYJAppDatabase_Impl impl, SupportSQLiteDatabase database) {
        // Stores the opened database in the inherited mDatabase field and returns the same object,
        // so the caller can keep using it inline.
        impl.mDatabase = database;
        return database;
    }

    public static void initInvalidationTracker(WZYJAppDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The 2 mirrors the version declared on WZYJAppDatabase. The two strings are the identity
        // hashes that RoomOpenHelper checks against the database file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new CostDbOpenHelper(this, 2),
                "7cd9952b2b113f85a41a08cdc86ad141", "18c5afda59d9353d19c73e2bea97e2db");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the builder configuration, so the kind of helper depends on how
        // the database was built; only the name and the callback are set here.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only CostDataRecord is watched; the empty maps mean there are no shadow tables and no
        // views to map onto it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CostDataRecord");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete, the checkpoint and VACUUM all
        // block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `CostDataRecord`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint flushes the deletions into the
            // main file. VACUUM then runs only when no enclosing transaction is open, because
            // SQLite rejects VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // CostDaoImpl reports which type converters it needs, and the map is keyed by the DAO
        // interface.
        _typeConvertersMap.put(CostDao.class, CostDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public CostDao getCostDataDao() {
        // Double-checked locking. The volatile field lets the fast path skip the lock once the DAO
        // is set, and the second check inside synchronized keeps two threads from creating
        // separate CostDaoImpl instances.
        if (_costDao != null) {
            return _costDao;
        } else {
            synchronized(this) {
                if(_costDao == null) {
                    _costDao = new CostDaoImpl(this);
                }
                return _costDao;
            }
        }
    }
}
