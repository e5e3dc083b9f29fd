/*
 * Implements the purchase DAO on Room. Each method either binds a RoomSQLiteQuery and passes a
 * reading Callable to CoroutinesRoom.execute, or passes a writing task that uses one of the shared
 * statements or adapters built in the constructor. The shown readers all map the columns id, pId,
 * tId, t, p, prS, vS, vD, iP, c and pT into a Purchase in the same way. The tasks receive this DAO
 * and read its database, statement, adapter and converters fields directly. The boolean passed to
 * execute is true for writes and false for reads.
 */
package app.billing.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl;
import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import java.util.List;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

/**
 * Reads pass a fresh CancellationSignal to CoroutinesRoom.execute, and writes run in a transaction. Every enum is
 * stored as its ordinal, so constant order in PurchaseStatus and VerificationState must not change
 * once rows exist.
 */
public final class PurchaseDaoImpl extends PurchaseDao {
  /**
   * This is the Room database that every adapter, shared statement and task built from this DAO
   * runs against.
   */
  public final BillingDatabase_Impl database;

  /**
   * Binds a Purchase into the eleven-column INSERT OR ABORT statement and reaches the converters
   * through this DAO.
   */
  public final PurchaseInsertAdapter insertAdapter;

  public final PurchaseDeleteAdapter deleteAdapter;

  /**
   * DatabaseTask kind 0, which updatePurchase builds, uses this adapter to bind and run one
   * Purchase.
   */
  public final PurchaseUpdateAdapter deletePurchaseAdapter;

  /**
   * DeletePurchaseByIdTask runs this shared statement with the purchase id at index 1.
   */
  public final WorkSpecCleanupQuery processorStateUpdater;

  /**
   * UpdateProcessorStateTask runs this with the PurchaseStatus ordinal at index 1 and the id at
   * index 2.
   */
  public final WorkSpecUpdateQuery verificationStateUpdater;

  /**
   * UpdateVerificationStateTask runs this with the VerificationState ordinal at index 1 and the id
   * at index 2.
   */
  public final WorkSpecOverrideQuery verificationDataUpdater;

  /**
   * UpdateVerificationDataTask runs this with the state ordinal at index 1, the verification data
   * JSON or NULL at index 2, and the id at index 3.
   */
  public final WorkSpecStateQuery purchaseIdUpdater;

  /**
   * Converts enums to and from ordinals and verification data to and from JSON; the readers, the
   * insert adapter and the write tasks all share this one instance.
   */
  public final PurchaseVerificationSerializer converters;

  public PurchaseDaoImpl(BillingDatabase_Impl database) {
    // converters is assigned before this is passed to the adapter constructors, so it is already
    // set when they receive the DAO.
    PurchaseVerificationSerializer converters0 = new PurchaseVerificationSerializer();
    converters = converters0;
    this.database = database;
    insertAdapter = new PurchaseInsertAdapter(this, database);
    deleteAdapter = new PurchaseDeleteAdapter(database);
    deletePurchaseAdapter = new PurchaseUpdateAdapter(this, database);
    processorStateUpdater = new WorkSpecCleanupQuery(database,0);
    verificationStateUpdater = new WorkSpecUpdateQuery(database,0);
    verificationDataUpdater = new WorkSpecOverrideQuery(database,0);
    purchaseIdUpdater = new WorkSpecStateQuery(database,0);
  }

  @Override
  public final Object deletePurchase(long purchaseId, Continuation $completion) {
    // true asks CoroutinesRoom to run the task in a transaction context; the task also begins and
    // ends a transaction around its own statement.
    return CoroutinesRoom.execute(this.database, true, new DeletePurchaseByIdTask(this, purchaseId),$completion);
  }

  @Override
  public final Object deletePurchases(List purchases,
      Continuation $completion) {
    return CoroutinesRoom.execute(this.database, true, new PurchaseBatchDeleteCallable(this, purchases),$completion);
  }

  @Override
  public final Object getPurchaseById(long id, Continuation $completion) {
    // The query is taken from Room's pool with one argument slot, and FindPurchaseTask releases it
    // after reading.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchases WHERE id = ?", 1);
    _statement.bindLong(1, id);

    // When the calling coroutine is cancelled, Room cancels this signal, which can stop the query
    // while it is running.
    CancellationSignal _cancellationSignal = new  CancellationSignal();
    return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new FindPurchaseTask(this, _statement),$completion);
  }

  @Override
  public final Object queryPurchases(String playerId, PurchaseStatus purchaseStatus, Continuation $completion) {
    // ORDER BY id DESC LIMIT 1 returns the matching row with the highest id; for example, if rows
    // with ids 3, 7 and 9 share the pId and status, row 9 comes back.
    String _sql = "SELECT * FROM purchases WHERE pId = ? AND prS = ? ORDER BY id DESC LIMIT 1";
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, playerId);
    // prS is compared with the ordinal, which is the same encoding the insert adapter writes at
    // index 6.
    _statement.bindLong(2, purchaseStatus.ordinal());
    CancellationSignal _cancellationSignal = new  CancellationSignal();
    return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new FindPurchaseTask(this, _statement),$completion);
  }

  @Override
  public final Object updatePurchaseState(long id, PurchaseStatus purchaseStatus, Continuation $completion) {
    // The call resumes with the Integer count of changed rows that UpdateProcessorStateTask
    // returns.
    return CoroutinesRoom.execute(this.database, true, new UpdateProcessorStateTask(this, purchaseStatus, id),$completion);
  }

  @Override
  public final Object findPurchase(String playerId, String transactionId, Continuation $completion) {
    // LIMIT 1 without ORDER BY returns at most one row, and which of several matching rows comes
    // back is not fixed.
    String _sql = "SELECT * FROM purchases WHERE pId = ? AND t = ? LIMIT 1";
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      _statement.bindString(1, playerId);
      _statement.bindString(2, transactionId);

    CancellationSignal _cancellationSignal = new CancellationSignal();
    // This anonymous Callable captures _statement and releases it in finally, so it can run only
    // once per findPurchase call.
    Callable _callable = new Callable() {
        @Override
        public final Object call() {
          Cursor _cursor = DBUtil.query(PurchaseDaoImpl.this.database, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
            final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "p");
            final int _cursorIndexOfProcessorState = CursorUtil.getColumnIndexOrThrow(_cursor, "prS");
            final int _cursorIndexOfVerificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "vS");
            final int _cursorIndexOfVerificationData = CursorUtil.getColumnIndexOrThrow(_cursor, "vD");
            final int _cursorIndexOfImmediateProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "iP");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pT");
            final Purchase _result;
            // Only the first row becomes a Purchase, and an empty cursor gives null.
            if (_cursor.moveToFirst()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpPlayerId;
              _tmpPlayerId = _cursor.getString(_cursorIndexOfPlayerId);
              final String _tmpTransactionId;
              // tId, p, vD, c and pT may be NULL and then map to null; pId and t are read without
              // that check.
              if (_cursor.isNull(_cursorIndexOfTransactionId)) {
                _tmpTransactionId = null;
              } else {
                _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
              }
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              final String _tmpPayload;
              if (_cursor.isNull(_cursorIndexOfPayload)) {
                _tmpPayload = null;
              } else {
                _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
              }
              final PurchaseStatus _tmpProcessorState;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfProcessorState);
              _tmpProcessorState = PurchaseVerificationSerializer.fromOrdinal(_tmp);
              final VerificationState _tmpVerificationState;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfVerificationState);
              _tmpVerificationState = PurchaseVerificationSerializer.fromOrdinalUnknown(_tmp_1);
              final PurchaseVerificationDataImpl _tmpVerificationData;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfVerificationData)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfVerificationData);
              }
              // fromJson receives null when the vD column is NULL.
              _tmpVerificationData = PurchaseDaoImpl.this.converters.fromJson(_tmp_2);
              final boolean _tmpImmediateProcessing;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfImmediateProcessing);
              // Any nonzero iP value reads as true.
              _tmpImmediateProcessing = _tmp_3 != 0;
              final String _tmpCountryCode;
              if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                _tmpCountryCode = null;
              } else {
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
              }
              final String _tmpPurchaseToken;
              if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                _tmpPurchaseToken = null;
              } else {
                _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
              }
              _result = new Purchase(_tmpId, _tmpPlayerId, _tmpTransactionId, _tmpType, _tmpPayload, _tmpProcessorState, _tmpVerificationState, _tmpVerificationData, _tmpImmediateProcessing, _tmpCountryCode, _tmpPurchaseToken);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            // Closing the cursor and releasing the statement in finally also happen when mapping
            // throws.
            _cursor.close();
              _statement.release();
          }
        }
      };
    return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, $completion);
  }

  @Override
  public final Object getAllPurchases(Continuation $completion) {
    String _sql = "SELECT * FROM purchases";
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    CancellationSignal _cancellationSignal = new CancellationSignal();
    // Kind 1 of DatabaseTask maps every row into a list; the SQL has no placeholders, so the query
    // has 0 argument slots.
    return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new DatabaseTask(1, this, _statement),$completion);
  }

  @Override
  public final Object updatePurchase(Purchase info, Continuation $completion) {
    // Kind 0 runs the PurchaseUpdateAdapter statement for info inside a transaction and completes
    // with Unit.
    return CoroutinesRoom.execute(this.database, true, new DatabaseTask(0, this, info), $completion);
  }

  @Override
  public final Object findPurchaseByToken(String purchaseToken,
      Continuation $completion) {
    String _sql = "SELECT * FROM purchases WHERE pId = ? LIMIT 1";
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindString(1, purchaseToken);

    CancellationSignal _cancellationSignal = new CancellationSignal();
    // This Callable maps rows the same way as findPurchase's: it returns the first row or null and
    // closes the cursor and releases the statement in finally.
    Callable _callable = new Callable() {
        @Override
        public final Object call() {
          Cursor _cursor = DBUtil.query(PurchaseDaoImpl.this.database, _statement, false, null);

          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
            final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "p");
            final int _cursorIndexOfProcessorState = CursorUtil.getColumnIndexOrThrow(_cursor, "prS");
            final int _cursorIndexOfVerificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "vS");
            final int _cursorIndexOfVerificationData = CursorUtil.getColumnIndexOrThrow(_cursor, "vD");
            final int _cursorIndexOfImmediateProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "iP");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pT");
              final Purchase _result;
              if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpPlayerId;
                _tmpPlayerId = _cursor.getString(_cursorIndexOfPlayerId);
                final String _tmpTransactionId;
                if (_cursor.isNull(_cursorIndexOfTransactionId)) {
                  _tmpTransactionId = null;
                } else {
                  _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
                }
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpPayload;
                if (_cursor.isNull(_cursorIndexOfPayload)) {
                  _tmpPayload = null;
                } else {
                  _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
                }
                final PurchaseStatus _tmpProcessorState;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfProcessorState);
                _tmpProcessorState = PurchaseVerificationSerializer.fromOrdinal(_tmp);
                final VerificationState _tmpVerificationState;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfVerificationState);
                _tmpVerificationState = PurchaseVerificationSerializer.fromOrdinalUnknown(_tmp_1);
                final PurchaseVerificationDataImpl _tmpVerificationData;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfVerificationData)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfVerificationData);
                }
                _tmpVerificationData = PurchaseDaoImpl.this.converters.fromJson(_tmp_2);
                final boolean _tmpImmediateProcessing;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfImmediateProcessing);
                _tmpImmediateProcessing = _tmp_3 != 0;
                final String _tmpCountryCode;
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                  _tmpCountryCode = null;
                } else {
                  _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                }
                final String _tmpPurchaseToken;
                if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                  _tmpPurchaseToken = null;
                } else {
                  _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                }
                _result = new Purchase(_tmpId, _tmpPlayerId, _tmpTransactionId, _tmpType, _tmpPayload, _tmpProcessorState, _tmpVerificationState, _tmpVerificationData, _tmpImmediateProcessing, _tmpCountryCode, _tmpPurchaseToken);
              } else {
                _result = null;
              }
              return _result;
          } finally {
            _cursor.close();
              _statement.release();
          }
        }
      };
    return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, $completion);
  }

  @Override
  public final Object hasUnverifiedPurchases(VerificationState verificationState,
      Continuation $completion) {
    // EXISTS always returns exactly one row holding 0 or 1, however many rows match; vS is
    // compared with the state's ordinal.
    String _sql = "SELECT EXISTS(SELECT id FROM purchases WHERE vS = ?)";
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, (long)verificationState.ordinal());
    CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(this.database, false,_cancellationSignal,new PurchaseCallable(this, _statement, 0), $completion);
  }

    @Override
    public final Object insertPurchase(Purchase info, Continuation $completion) {
      // The write runs as a transaction, and the PurchaseCallable receives the Purchase itself
      // instead of a query.
      return CoroutinesRoom.execute(this.database, true,new PurchaseCallable(this,info,1),  $completion);
    }

  @Override
  public final Object updateVerificationData(long purchaseId, VerificationState verificationState, Continuation $completion) {
    // This overload runs UpdateVerificationStateTask, which binds only the state ordinal and the
    // id.
    return CoroutinesRoom.execute(this.database, true, new UpdateVerificationStateTask(this, verificationState, purchaseId),$completion);
  }

  @Override
  public final Object updateVerificationData(long purchaseId, VerificationState verificationState, PurchaseVerificationDataImpl verificationData,
                                       Continuation $completion) {
    // This overload also writes verificationData as JSON through the converters, or NULL when the
    // converter returns null.
    return CoroutinesRoom.execute(this.database, true,new UpdateVerificationDataTask(this, verificationState, verificationData, purchaseId),$completion);
  }
}
