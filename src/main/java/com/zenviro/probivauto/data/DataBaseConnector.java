/*
 * Provides one shared Room database per process, built lazily from the application context, and
 * hands out the DAOs for ownership periods and results.
 */
package com.zenviro.probivauto.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zenviro.probivauto.data.dao.OwnerShipPeriodDao;
import com.zenviro.probivauto.data.dao.ResultDao;

public abstract class DataBaseConnector extends RoomDatabase {
    public static volatile DataBaseConnector instance;

    public abstract OwnerShipPeriodDao ownerShipPeriodDao();

    public abstract ResultDao resultDao();

    public static DataBaseConnector getDatabase(final Context context) {
        // Double-checked locking: the outer test skips the lock once the database exists, and the
        // inner test stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (DataBaseConnector.class) {
                if (instance == null) {
                    // With destructive fallback, an existing file that Room cannot migrate is
                    // dropped and recreated, so its stored rows are lost.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            DataBaseConnector.class, "com.zenviro.probivauto.database").fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }
}
