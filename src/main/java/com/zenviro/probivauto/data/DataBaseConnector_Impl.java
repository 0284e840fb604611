/*
 * Implements the database with two tables, result and owner_ship_period, where each period row
 * points at a result row through a cascading foreign key. createOpenHelper supplies the callback
 * that creates, drops, opens and checks the schema. The invalidation tracker watches both tables,
 * clearAllTables empties them, and each DAO accessor builds its DAO once on this database and then
 * reuses it.
 */
package com.zenviro.probivauto.data;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenviro.probivauto.data.dao.OwnerShipPeriodDao;
import com.zenviro.probivauto.data.dao.OwnerShipPeriodDao_Impl;
import com.zenviro.probivauto.data.dao.ResultDao;
import com.zenviro.probivauto.data.dao.ResultDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class DataBaseConnector_Impl extends DataBaseConnector {
  /**
   * Set lazily by ownerShipPeriodDao; volatile so a DAO published by one thread is seen fully
   * constructed by threads that read it without the lock.
   */
  private volatile OwnerShipPeriodDao _ownerShipPeriodDao;

  private volatile ResultDao _resultDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version Room compares with the file's stored version, and the strings
    // after the delegate are compared with the value kept in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // owner_ship_period may be created before result because SQLite resolves foreign key
        // targets when rows are written, not when tables are created. ON DELETE CASCADE removes a
        // result's periods with it, but only while foreign keys are enabled.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `owner_ship_period` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `result_id` INTEGER NOT NULL, `from` TEXT, `to` TEXT, `ownerType` TEXT, FOREIGN KEY(`result_id`) REFERENCES `result`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requestString` TEXT, `phone` TEXT, `family` TEXT, `name` TEXT, `sts` TEXT, `markaModel` TEXT, `year` TEXT, `bodyNumber` TEXT, `color` TEXT, `engineVolume` TEXT, `enginePower` TEXT, `engineNumber` TEXT, `type` TEXT, `pts` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under this key, so running table creation again
        // overwrites the stored value instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ade80bd57f5cf64402d121133d4fb35f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The child table is dropped before its parent, and room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `owner_ship_period`");
        _db.execSQL("DROP TABLE IF EXISTS `result`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Attaches change tracking to this connection so that observers of owner_ship_period or
        // result learn of writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. Any difference in a column's type, its not-null flag or its primary-key
        // position, or in the foreign keys or indices, throws at open. The last Column argument is
        // that primary-key position: 1 for id and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsOwnerShipPeriod = new HashMap<String, TableInfo.Column>(5);
        _columnsOwnerShipPeriod.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOwnerShipPeriod.put("result_id", new TableInfo.Column("result_id", "INTEGER", true, 0));
        _columnsOwnerShipPeriod.put("from", new TableInfo.Column("from", "TEXT", false, 0));
        _columnsOwnerShipPeriod.put("to", new TableInfo.Column("to", "TEXT", false, 0));
        _columnsOwnerShipPeriod.put("ownerType", new TableInfo.Column("ownerType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOwnerShipPeriod = new HashSet<TableInfo.ForeignKey>(1);
        // Must match the CREATE statement: result_id refers to result.id, with CASCADE on both
        // update and delete.
        _foreignKeysOwnerShipPeriod.add(new TableInfo.ForeignKey("result", "CASCADE", "CASCADE", Arrays.asList("result_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesOwnerShipPeriod = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOwnerShipPeriod = new TableInfo("owner_ship_period", _columnsOwnerShipPeriod, _foreignKeysOwnerShipPeriod, _indicesOwnerShipPeriod);
        final TableInfo _existingOwnerShipPeriod = TableInfo.read(_db, "owner_ship_period");
        if (! _infoOwnerShipPeriod.equals(_existingOwnerShipPeriod)) {
          throw new IllegalStateException("Migration didn't properly handle owner_ship_period(com.zenviro.probivauto.data.data_model.OwnerShipPeriod).\n"
                  + " Expected:\n" + _infoOwnerShipPeriod + "\n"
                  + " Found:\n" + _existingOwnerShipPeriod);
        }
        // The same check for result: 15 columns, all nullable TEXT except the INTEGER id.
        final HashMap<String, TableInfo.Column> _columnsResult = new HashMap<String, TableInfo.Column>(15);
        _columnsResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsResult.put("requestString", new TableInfo.Column("requestString", "TEXT", false, 0));
        _columnsResult.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsResult.put("family", new TableInfo.Column("family", "TEXT", false, 0));
        _columnsResult.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsResult.put("sts", new TableInfo.Column("sts", "TEXT", false, 0));
        _columnsResult.put("markaModel", new TableInfo.Column("markaModel", "TEXT", false, 0));
        _columnsResult.put("year", new TableInfo.Column("year", "TEXT", false, 0));
        _columnsResult.put("bodyNumber", new TableInfo.Column("bodyNumber", "TEXT", false, 0));
        _columnsResult.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsResult.put("engineVolume", new TableInfo.Column("engineVolume", "TEXT", false, 0));
        _columnsResult.put("enginePower", new TableInfo.Column("enginePower", "TEXT", false, 0));
        _columnsResult.put("engineNumber", new TableInfo.Column("engineNumber", "TEXT", false, 0));
        _columnsResult.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsResult.put("pts", new TableInfo.Column("pts", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResult = new TableInfo("result", _columnsResult, _foreignKeysResult, _indicesResult);
        final TableInfo _existingResult = TableInfo.read(_db, "result");
        if (! _infoResult.equals(_existingResult)) {
          throw new IllegalStateException("Migration didn't properly handle result(com.zenviro.probivauto.data.data_model.Result).\n"
                  + " Expected:\n" + _infoResult + "\n"
                  + " Found:\n" + _existingResult);
        }
      }
    }, "ade80bd57f5cf64402d121133d4fb35f", "0f28dbb27271f8aa1a33ec63284ef1b7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, using the configured file name and
    // the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Must name exactly the tables created above, or writes to an unnamed table would not notify
    // observers.
    return new InvalidationTracker(this, "owner_ship_period","result");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Child rows are deleted before their parents.
      _db.execSQL("DELETE FROM `owner_ship_period`");
      _db.execSQL("DELETE FROM `result`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint moves write-ahead log content into the main file so that VACUUM can shrink
      // it. VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OwnerShipPeriodDao ownerShipPeriodDao() {
    if (_ownerShipPeriodDao != null) {
      return _ownerShipPeriodDao;
    } else {
      // Locks on this database instance; the inner test stops two threads from each creating a
      // DAO.
      synchronized(this) {
        if(_ownerShipPeriodDao == null) {
          _ownerShipPeriodDao = new OwnerShipPeriodDao_Impl(this);
        }
        return _ownerShipPeriodDao;
      }
    }
  }

  @Override
  public ResultDao resultDao() {
    if (_resultDao != null) {
      return _resultDao;
    } else {
      synchronized(this) {
        if(_resultDao == null) {
          _resultDao = new ResultDao_Impl(this);
        }
        return _resultDao;
      }
    }
  }
}
