/*
 * Writes and reads owner_ship_period rows through the database passed in. The insertion adapter
 * holds the INSERT statement and binds one period's fields to it. insert runs that statement
 * inside a transaction and returns the row id. getOwnerShip binds the result id at once but runs
 * the query only when the returned Single is subscribed, mapping each row back to an
 * OwnerShipPeriod.
 */
package com.zenviro.probivauto.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenviro.probivauto.data.data_model.OwnerShipPeriod;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class OwnerShipPeriodDao_Impl implements OwnerShipPeriodDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOwnerShipPeriod;

  public OwnerShipPeriodDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOwnerShipPeriod = new EntityInsertionAdapter<OwnerShipPeriod>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next AUTOINCREMENT id. A
        // nonzero id instead replaces the row with that id: inserting with id 0 might yield 7, and
        // inserting again with id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `owner_ship_period`(`id`,`result_id`,`from`,`to`,`ownerType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OwnerShipPeriod value) {
        stmt.bindLong(1, value.id);
        // result_id must name an existing result row, or the insert fails while foreign keys are
        // on.
        stmt.bindLong(2, value.result_id);
        // Null text fields are bound as SQL NULL, so they are stored as NULL rather than as text.
        if (value.from == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.from);
        }
        if (value.to == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.to);
        }
        if (value.ownerType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ownerType);
        }
      }
    };
  }

  @Override
  public long insert(OwnerShipPeriod ownerShipPeriod) {
    __db.beginTransaction();
    try {
      // The transaction makes the insert commit or roll back as a whole; the value returned is the
      // new or replaced row's id.
      long _result = __insertionAdapterOfOwnerShipPeriod.insertAndReturnId(ownerShipPeriod);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<OwnerShipPeriod>> getOwnerShip(long resultId) {
    final String _sql = "select * from owner_ship_period where result_id = ?";
    // The pooled statement stays bound for the life of the Single, so each subscription reruns the
    // same query; it is released only in the callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, resultId);
    return Single.fromCallable(new Callable<List<OwnerShipPeriod>>() {
      @Override
      public List<OwnerShipPeriod> call() throws Exception {
        // Runs on whatever thread subscribes and blocks there until the cursor is read.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfResultId = _cursor.getColumnIndexOrThrow("result_id");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
          final int _cursorIndexOfOwnerType = _cursor.getColumnIndexOrThrow("ownerType");
          // Sized from the row count; when no period matches, the list is empty, not null.
          final List<OwnerShipPeriod> _result = new ArrayList<OwnerShipPeriod>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OwnerShipPeriod _item;
            _item = new OwnerShipPeriod();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.result_id = _cursor.getLong(_cursorIndexOfResultId);
            // getString gives null for SQL NULL, so null fields come back as null.
            _item.from = _cursor.getString(_cursorIndexOfFrom);
            _item.to = _cursor.getString(_cursorIndexOfTo);
            _item.ownerType = _cursor.getString(_cursorIndexOfOwnerType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
