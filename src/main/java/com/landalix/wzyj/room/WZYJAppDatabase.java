/*
 * Declares the Room database that holds CostRecord rows at schema version 2, stored in the file
 * named by DATABASE_NAME. Room's builder instantiates the WZYJAppDatabase_Impl subclass by name,
 * and getInstance hands out one shared copy.
 */
package com.landalix.wzyj.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.cost.db.CostDao;
import app.cost.db.CostRecord;

@Database(entities = {CostRecord.class}, version = 2)
public abstract class WZYJAppDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "WZYJDatabase.db";
    public static volatile WZYJAppDatabase INSTANCE;

    public abstract CostDao getCostDataDao();

    /**
     * 创建数据库实例
     */
    public static WZYJAppDatabase createDatabase(Context context) {
        return Room.databaseBuilder(context, WZYJAppDatabase.class, DATABASE_NAME).build();
    }

    /**
     * 获取数据库单例
     */
    public static synchronized WZYJAppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = createDatabase(context);
        }
        return INSTANCE;
    }
}
