package app.billing.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl;
import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.billing3.GetLastCompletedPurchaseCoroutine;
import app.billing3.HasUnverifiedPurchasesContinuation;
import app.billing3.PurchaseVerificationUpdate;
import app.billing3.RemoveExpiredPurchasesContinuation;
import app.billing3.RemovePurchaseContinuation;
import app.billing3.UpdatePurchaseStateContinuation;
import app.billing3.UpdateVerificationStateContinuation;
import tracker.QueryTask;

/**
 * Reads pass a fresh CancellationSignal to s6.f_2.a, and writes go through s6.f_2.b. Every enum is
 * stored as its ordinal, so constant order in PurchaseStatus and VerificationState must not change
 * once rows exist.
 */
public final class PurchaseDaoImpl extends PurchaseDao {
  public final BillingDatabase_Impl database;

  public final PurchaseInsertAdapter insertAdapter;

  public final PurchaseDeleteAdapter deleteAdapter;

  public final PurchaseUpdateAdapter deletePurchaseAdapter;

  public final WorkSpecCleanupQuery processorStateUpdater;

  public final WorkSpecUpdateQuery verificationStateUpdater;

  public final WorkSpecOverrideQuery verificationDataUpdater;

  public final WorkSpecStateQuery purchaseIdUpdater;

  public final PurchaseVerificationSerializer converters;

  public PurchaseDaoImpl(BillingDatabase_Impl database) {
    // converters is assigned before the adapters receive this, and they read owner.converters
    // later while binding.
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
  public final Object updatePurchaseState(long purchaseId, RemovePurchaseContinuation $completion) {
    // Runs DeletePurchaseByIdTask, which executes processorStateUpdater's statement with
    // purchaseId as its only parameter.
    return s6.f_2.b(this.database, new DeletePurchaseByIdTask(this, purchaseId),$completion);
  }

  @Override
  public final Object deletePurchases(ArrayList purchases,
      RemoveExpiredPurchasesContinuation $completion) {
    // The list is handed to PurchaseBatchDeleteCallable as it is.
    return s6.f_2.b(this.database, new PurchaseBatchDeleteCallable(this, purchases),$completion);
  }

  @Override
  public final Object getPurchaseById(long id, op.i_2 $completion) {
    // The count passed to c matches the number of ? placeholders, here one.
    s6.t_2 _statement = s6.t_2.c(1, "SELECT * FROM purchases WHERE id = ?");
    _statement.t(1, id);

    CancellationSignal _cancellationSignal = new  CancellationSignal();
    return s6.f_2.a(this.database, _cancellationSignal, new FindPurchaseTask(this, _statement),$completion);
  }

  @Override
  public final Object queryPurchases(String playerId, PurchaseStatus purchaseStatus, GetLastCompletedPurchaseCoroutine $completion) {
    // Returns at most one row, the one with the highest id among rows for this player in the given
    // state.
    String _sql = "SELECT * FROM purchases WHERE pId = ? AND prS = ? ORDER BY id DESC LIMIT 1";
    s6.t_2 _statement = s6.t_2.c(2,  _sql);
    _statement.j(1, playerId);
    this.converters.getClass();
    // The status is bound as its ordinal, the same encoding used on insert.
    xp.m_2.f(purchaseStatus, "processorState");
    _statement.t(2, purchaseStatus.ordinal());
    CancellationSignal _cancellationSignal = new  CancellationSignal();
    return s6.f_2.a(this.database, _cancellationSignal, new QueryTask(this, _statement, 2),$completion);
  }

  @Override
  public final Object queryPurchasesByType(long id, PurchaseStatus purchaseStatus, UpdatePurchaseStateContinuation $completion) {
    // Runs UpdateProcessorStateTask, which binds the status ordinal as parameter 1 and the id as
    // parameter 2.
    return s6.f_2.b(this.database, new UpdateProcessorStateTask(this, purchaseStatus, id),$completion);
  }

  @Override
  public final Object findPurchase(String playerId, String transactionId, mp.a_2<? super Purchase> $completion) {
    // LIMIT 1 means only the first match is mapped. The callable returns null when nothing
    // matches.
    String _sql = "SELECT * FROM purchases WHERE pId = ? AND t = ? LIMIT 1";
    s6.t_2 _statement = s6.t_2.c(2, _sql);
      _statement.j(1, playerId);
      _statement.j(2, transactionId);

    CancellationSignal _cancellationSignal = new CancellationSignal();
    Callable _callable = new Callable() {
        @Override
        public final Object call() {
          // The row mapping is identical to FindPurchaseTask and DatabaseTask kind 1. A change to
          // the purchases columns must be made in all of them.
          Cursor _cursor = u6.b_2.b(PurchaseDaoImpl.this.database, _statement, false);
          try {
            final int _cursorIndexOfId = u6.a_2.b(_cursor, "id");
            final int _cursorIndexOfPlayerId = u6.a_2.b(_cursor, "pId");
            final int _cursorIndexOfTransactionId = u6.a_2.b(_cursor, "tId");
            final int _cursorIndexOfType = u6.a_2.b(_cursor, "t");
            final int _cursorIndexOfPayload = u6.a_2.b(_cursor, "p");
            final int _cursorIndexOfProcessorState = u6.a_2.b(_cursor, "prS");
            final int _cursorIndexOfVerificationState = u6.a_2.b(_cursor, "vS");
            final int _cursorIndexOfVerificationData = u6.a_2.b(_cursor, "vD");
            final int _cursorIndexOfImmediateProcessing = u6.a_2.b(_cursor, "iP");
            final int _cursorIndexOfCountryCode = u6.a_2.b(_cursor, "c");
            final int _cursorIndexOfPurchaseToken = u6.a_2.b(_cursor, "pT");
            final Purchase _result;
            if (_cursor.moveToFirst()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpPlayerId;
              _tmpPlayerId = _cursor.getString(_cursorIndexOfPlayerId);
              final String _tmpTransactionId;
              // Only the columns checked with isNull may be null. pId and t are read directly.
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
              // Any nonzero value counts as true.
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
            // The cursor and the statement are released even when mapping throws.
            _cursor.close();
              _statement.d();
          }
        }
      };
    return s6.f_2.a(this.database, _cancellationSignal, _callable, $completion);
  }

  @Override
  public final Object getAllPurchases(op.c_2 $completion) {
    // There are no parameters, so the count is 0. Without ORDER BY, the row order is whatever
    // SQLite returns.
    String _sql = "SELECT * FROM purchases";
    s6.t_2 _statement = s6.t_2.c(0, _sql);
    CancellationSignal _cancellationSignal = new CancellationSignal();
    return s6.f_2.a(this.database, _cancellationSignal, new DatabaseTask(1, this, _statement),$completion);
  }

  @Override
  public final Object updatePurchase(Purchase info, op.c_2 $completion) {
    // Runs DatabaseTask kind 0 with the given Purchase.
    return s6.f_2.b(this.database, new DatabaseTask(0, this, info), $completion);
  }

  @Override
  public final Object findPurchaseByToken(String purchaseToken,
      mp.a_2<? super Purchase> $completion) {
    String _sql = "SELECT * FROM purchases WHERE pId = ? LIMIT 1";
    s6.t_2 _statement = s6.t_2.c(1, _sql);
      _statement.j(1, purchaseToken);

    CancellationSignal _cancellationSignal = new CancellationSignal();
    Callable _callable = new Callable() {
        @Override
        public final Object call() {
          // The row mapping is the same as in findPurchase.
          Cursor _cursor = u6.b_2.b(PurchaseDaoImpl.this.database, _statement, false);

          try {
            final int _cursorIndexOfId = u6.a_2.b(_cursor, "id");
            final int _cursorIndexOfPlayerId = u6.a_2.b(_cursor, "pId");
            final int _cursorIndexOfTransactionId = u6.a_2.b(_cursor, "tId");
            final int _cursorIndexOfType = u6.a_2.b(_cursor, "t");
            final int _cursorIndexOfPayload = u6.a_2.b(_cursor, "p");
            final int _cursorIndexOfProcessorState = u6.a_2.b(_cursor, "prS");
            final int _cursorIndexOfVerificationState = u6.a_2.b(_cursor, "vS");
            final int _cursorIndexOfVerificationData = u6.a_2.b(_cursor, "vD");
            final int _cursorIndexOfImmediateProcessing = u6.a_2.b(_cursor, "iP");
            final int _cursorIndexOfCountryCode = u6.a_2.b(_cursor, "c");
            final int _cursorIndexOfPurchaseToken = u6.a_2.b(_cursor, "pT");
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
              _statement.d();
          }
        }
      };
    return s6.f_2.a(this.database, _cancellationSignal, _callable, $completion);
  }

  @Override
  public final Object savePurchaseState(VerificationState verificationState,
      HasUnverifiedPurchasesContinuation $completion) {
    // EXISTS always returns exactly one row holding 0 or 1.
    String _sql = "SELECT EXISTS(SELECT id FROM purchases WHERE vS = ?)";
    s6.t_2 _statement = s6.t_2.c(1, _sql);
    this.converters.getClass();
    xp.m_2.f(verificationState, "verificationState");
    // The state is bound as its ordinal, widened to long.
    _statement.t(1, (long)verificationState.ordinal());
    CancellationSignal _cancellationSignal = new CancellationSignal();
    return s6.f_2.a(this.database,_cancellationSignal,new PurchaseCallable(this, _statement, 0), $completion);
  }

    @Override
    public final Object insertPurchase(Purchase info, op.c_2 $completion) {
      // PurchaseCallable with kind 1 receives the Purchase instead of a statement.
      return s6.f_2.b(this.database,new PurchaseCallable(this,info,1),  $completion);
    }

  @Override
  public final Object updatePurchaseDetails(long purchaseId, VerificationState verificationState, UpdateVerificationStateContinuation $completion) {
    // purchaseId moves from the first argument to the last in the task constructor.
    return s6.f_2.b(this.database, new UpdateVerificationStateTask(this, verificationState, purchaseId),$completion);
  }

  @Override
  public final Object updateVerificationData(long purchaseId, VerificationState verificationState, PurchaseVerificationDataImpl verificationData,
                                       PurchaseVerificationUpdate $completion) {
    // The argument order differs between this method and UpdateVerificationDataTask's constructor,
    // where purchaseId comes last.
    return s6.f_2.b(this.database,new UpdateVerificationDataTask(this, verificationState, verificationData, purchaseId),$completion);
  }
}
