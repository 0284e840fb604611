/*
 * Saves and loads Result records in the SQLite table `result` through Room, covering fifteen
 * columns that run from id to pts. The constructor builds one insertion adapter that maps a Result
 * onto a single INSERT OR REPLACE statement, and insert runs that statement inside a transaction.
 * The three read methods bind their arguments straight away but query only when the returned
 * Single is subscribed, copying cursor columns back into Result fields one by one. The column
 * list, the placeholder positions in the insert and the bind indexes must stay in the same order.
 */
package com.zenviro.probivauto.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenviro.probivauto.data.data_model.Result;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultDao_Impl implements ResultDao {
  // Database handle shared by the insert path and by every deferred query callable.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert, so the statement text and bind
  // logic are defined in one place.
  private final EntityInsertionAdapter __insertionAdapterOfResult;

  public ResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResult = new EntityInsertionAdapter<Result>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite can choose a fresh key for an
        // auto-assigned id column; any other id is written as given. OR REPLACE deletes a row that
        // clashes on a unique key before inserting, instead of failing.
        return "INSERT OR REPLACE INTO `result`(`id`,`requestString`,`phone`,`family`,`name`,`sts`,`markaModel`,`year`,`bodyNumber`,`color`,`engineVolume`,`enginePower`,`engineNumber`,`type`,`pts`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Result value) {
        // Placeholder 1 is the nullif argument, so an id of 0 here becomes NULL in the row; id is
        // bound with no null check.
        stmt.bindLong(1, value.id);
        // The Android framework's bindString rejects null, so each text field is tested and bound
        // as SQL NULL when absent; the same pattern repeats for indexes 2 through 15.
        if (value.requestString == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.requestString);
        }
        if (value.phone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.phone);
        }
        if (value.family == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.family);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.sts == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sts);
        }
        if (value.markaModel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.markaModel);
        }
        if (value.year == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.year);
        }
        if (value.bodyNumber == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.bodyNumber);
        }
        if (value.color == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.color);
        }
        if (value.engineVolume == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.engineVolume);
        }
        if (value.enginePower == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.enginePower);
        }
        if (value.engineNumber == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.engineNumber);
        }
        if (value.type == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.type);
        }
        if (value.pts == null) {
          stmt.bindNull(15);
        } else {
          // Index 15 is the last of the fifteen placeholders; adding a column means extending the
          // column list, the VALUES list and this chain together.
          stmt.bindString(15, value.pts);
        }
      }
    };
  }

  @Override
  public long insert(Result result) {
    // Wrapping the write in a transaction makes it commit as one unit; if insertAndReturnId
    // throws, setTransactionSuccessful is skipped, the finally block ends the transaction as a
    // rollback and the exception reaches the caller.
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row, for example a newly assigned 7 when the record was
      // passed with id 0; SQLite's executeInsert reports -1 when nothing was inserted.
      long _result = __insertionAdapterOfResult.insertAndReturnId(result);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Result> getResult(String requestString) {
    // With a null argument the condition becomes requestString = NULL, which SQL never treats as
    // true, so the Single always fails with EmptyResultSetException in that case.
    final String _sql = "Select * from result where requestString = ?";
    // Takes a pooled query object sized for one argument; it goes back to the pool only in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (requestString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestString);
    }
    // fromCallable defers the query to subscription time, and each new subscription runs the same
    // bound statement again. Room rejects queries on the main thread by default, so callers
    // normally subscribe on a background scheduler.
    return Single.fromCallable(new Callable<Result>() {
      @Override
      public Result call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Each lookup throws IllegalArgumentException if the column is missing from the result
          // set; fromCallable turns that into an error signal on the Single.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRequestString = _cursor.getColumnIndexOrThrow("requestString");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfFamily = _cursor.getColumnIndexOrThrow("family");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSts = _cursor.getColumnIndexOrThrow("sts");
          final int _cursorIndexOfMarkaModel = _cursor.getColumnIndexOrThrow("markaModel");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfBodyNumber = _cursor.getColumnIndexOrThrow("bodyNumber");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfEngineVolume = _cursor.getColumnIndexOrThrow("engineVolume");
          final int _cursorIndexOfEnginePower = _cursor.getColumnIndexOrThrow("enginePower");
          final int _cursorIndexOfEngineNumber = _cursor.getColumnIndexOrThrow("engineNumber");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPts = _cursor.getColumnIndexOrThrow("pts");
          final Result _result;
          // Only the first row is read; if several rows share this requestString the others are
          // ignored, and with no ORDER BY which one comes first is not fixed.
          if(_cursor.moveToFirst()) {
            _result = new Result();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            _result.requestString = _cursor.getString(_cursorIndexOfRequestString);
            _result.phone = _cursor.getString(_cursorIndexOfPhone);
            _result.family = _cursor.getString(_cursorIndexOfFamily);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.sts = _cursor.getString(_cursorIndexOfSts);
            _result.markaModel = _cursor.getString(_cursorIndexOfMarkaModel);
            _result.year = _cursor.getString(_cursorIndexOfYear);
            _result.bodyNumber = _cursor.getString(_cursorIndexOfBodyNumber);
            _result.color = _cursor.getString(_cursorIndexOfColor);
            _result.engineVolume = _cursor.getString(_cursorIndexOfEngineVolume);
            _result.enginePower = _cursor.getString(_cursorIndexOfEnginePower);
            _result.engineNumber = _cursor.getString(_cursorIndexOfEngineNumber);
            _result.type = _cursor.getString(_cursorIndexOfType);
            _result.pts = _cursor.getString(_cursorIndexOfPts);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty match is reported as an EmptyResultSetException
          // error carrying the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor whether mapping succeeded or a column lookup
          // threw.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is garbage-collected, because a
      // subscription may still run it at any later time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Result> getResult(final long id) {
    // The id is a primitive long, so it is bound directly and needs no null branch.
    final String _sql = "Select * from result where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<Result>() {
      @Override
      public Result call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRequestString = _cursor.getColumnIndexOrThrow("requestString");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfFamily = _cursor.getColumnIndexOrThrow("family");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSts = _cursor.getColumnIndexOrThrow("sts");
          final int _cursorIndexOfMarkaModel = _cursor.getColumnIndexOrThrow("markaModel");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfBodyNumber = _cursor.getColumnIndexOrThrow("bodyNumber");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfEngineVolume = _cursor.getColumnIndexOrThrow("engineVolume");
          final int _cursorIndexOfEnginePower = _cursor.getColumnIndexOrThrow("enginePower");
          final int _cursorIndexOfEngineNumber = _cursor.getColumnIndexOrThrow("engineNumber");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPts = _cursor.getColumnIndexOrThrow("pts");
          final Result _result;
          // The table is filtered on id, so at most the first matching row becomes the result; no
          // match leads to the same EmptyResultSetException as the string lookup.
          if(_cursor.moveToFirst()) {
            _result = new Result();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            _result.requestString = _cursor.getString(_cursorIndexOfRequestString);
            _result.phone = _cursor.getString(_cursorIndexOfPhone);
            _result.family = _cursor.getString(_cursorIndexOfFamily);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.sts = _cursor.getString(_cursorIndexOfSts);
            _result.markaModel = _cursor.getString(_cursorIndexOfMarkaModel);
            _result.year = _cursor.getString(_cursorIndexOfYear);
            _result.bodyNumber = _cursor.getString(_cursorIndexOfBodyNumber);
            _result.color = _cursor.getString(_cursorIndexOfColor);
            _result.engineVolume = _cursor.getString(_cursorIndexOfEngineVolume);
            _result.enginePower = _cursor.getString(_cursorIndexOfEnginePower);
            _result.engineNumber = _cursor.getString(_cursorIndexOfEngineNumber);
            _result.type = _cursor.getString(_cursorIndexOfType);
            _result.pts = _cursor.getString(_cursorIndexOfPts);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement once the callable is collected, for the same reason as in
      // the lookup by requestString.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Result>> getAllResults() {
    // No WHERE clause and no ORDER BY, so the list holds every row in whatever order SQLite
    // returns them.
    final String _sql = "Select * from result";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Result>>() {
      @Override
      public List<Result> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRequestString = _cursor.getColumnIndexOrThrow("requestString");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfFamily = _cursor.getColumnIndexOrThrow("family");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSts = _cursor.getColumnIndexOrThrow("sts");
          final int _cursorIndexOfMarkaModel = _cursor.getColumnIndexOrThrow("markaModel");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfBodyNumber = _cursor.getColumnIndexOrThrow("bodyNumber");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfEngineVolume = _cursor.getColumnIndexOrThrow("engineVolume");
          final int _cursorIndexOfEnginePower = _cursor.getColumnIndexOrThrow("enginePower");
          final int _cursorIndexOfEngineNumber = _cursor.getColumnIndexOrThrow("engineNumber");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPts = _cursor.getColumnIndexOrThrow("pts");
          // The list is presized to the row count; an empty table gives an empty list instead of
          // an error, unlike the single-row lookups.
          final List<Result> _result = new ArrayList<Result>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // stops after the last.
          while(_cursor.moveToNext()) {
            final Result _item;
            _item = new Result();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.requestString = _cursor.getString(_cursorIndexOfRequestString);
            _item.phone = _cursor.getString(_cursorIndexOfPhone);
            _item.family = _cursor.getString(_cursorIndexOfFamily);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.sts = _cursor.getString(_cursorIndexOfSts);
            _item.markaModel = _cursor.getString(_cursorIndexOfMarkaModel);
            _item.year = _cursor.getString(_cursorIndexOfYear);
            _item.bodyNumber = _cursor.getString(_cursorIndexOfBodyNumber);
            _item.color = _cursor.getString(_cursorIndexOfColor);
            _item.engineVolume = _cursor.getString(_cursorIndexOfEngineVolume);
            _item.enginePower = _cursor.getString(_cursorIndexOfEnginePower);
            _item.engineNumber = _cursor.getString(_cursorIndexOfEngineNumber);
            _item.type = _cursor.getString(_cursorIndexOfType);
            _item.pts = _cursor.getString(_cursorIndexOfPts);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the zero-argument query to the pool when the callable is collected, matching the
      // other two read methods.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
