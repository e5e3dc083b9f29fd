/*
 * Reads at most one Purchase from a RoomSQLiteQuery that is already bound. It resolves each column
 * index by name, maps the first row if there is one, and returns null when the query yields no
 * row. PurchaseDaoImpl builds it for getPurchaseById and queryPurchases and hands it to
 * CoroutinesRoom.execute together with a cancellation signal. The cursor is closed and the query
 * released in finally, so each task instance serves one call.
 */
package app.billing.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import java.util.concurrent.Callable;

public final class FindPurchaseTask implements Callable {
    public final PurchaseDaoImpl dao;

    /**
     * The caller binds it, and call() releases it, so it must not be used again after the task has
     * run.
     */
    public final RoomSQLiteQuery statement;

    public FindPurchaseTask(PurchaseDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        Cursor c = DBUtil.query(dao.database, this.statement, false, null);
        Object _result = null;
        try {
            // getColumnIndexOrThrow throws as soon as any of the eleven columns is missing from
            // the result, before any row is read.
            int id = CursorUtil.getColumnIndexOrThrow(c, "id");
            int playerId = CursorUtil.getColumnIndexOrThrow(c, "pId");
            int transactionId = CursorUtil.getColumnIndexOrThrow(c, "tId");
            int type = CursorUtil.getColumnIndexOrThrow(c, "t");
            int payload = CursorUtil.getColumnIndexOrThrow(c, "p");
            final int processorState = CursorUtil.getColumnIndexOrThrow(c, "prS");
            final int verificationState = CursorUtil.getColumnIndexOrThrow(c, "vS");
            final int verificationData = CursorUtil.getColumnIndexOrThrow(c, "vD");
            final int immediateProcessing = CursorUtil.getColumnIndexOrThrow(c, "iP");
            final int countryCode = CursorUtil.getColumnIndexOrThrow(c, "c");
            final int purchaseToken = CursorUtil.getColumnIndexOrThrow(c, "pT");
            // Only the first row is mapped and any later rows are ignored; an empty cursor leaves
            // _result null.
            if (c.moveToFirst()) {
                long tmpId = c.getLong(id);
                String tmpPlayerId = c.getString(playerId);
                // tId, p, vD, c and pT are checked for NULL before they are read, while pId and t
                // are read with getString directly.
                String tmpTransactionId = c.isNull(transactionId) ? null : c.getString(transactionId);
                String tmpType = c.getString(type);
                String tmpPayload = c.isNull(payload) ? null : c.getString(payload);
                final PurchaseStatus tmpProcessorState = PurchaseVerificationSerializer.fromOrdinal(c.getInt(processorState));
                final VerificationState tmpVerificationState = PurchaseVerificationSerializer.fromOrdinalUnknown(c.getInt(verificationState));
                final PurchaseVerificationDataImpl tmpVerificationData = dao.converters.fromJson(c.isNull(verificationData) ? null : c.getString(verificationData));
                // Any nonzero iP value becomes true.
                boolean tmpImmediateProcessing = c.getInt(immediateProcessing) != 0;
                final String tmpCountryCode = c.isNull(countryCode) ? null : c.getString(countryCode);
                String tmpPurchaseToken = c.isNull(purchaseToken) ? null : c.getString(purchaseToken);
                _result = new Purchase(tmpId, tmpPlayerId, tmpTransactionId, tmpType, tmpPayload, tmpProcessorState, tmpVerificationState, tmpVerificationData, tmpImmediateProcessing, tmpCountryCode, tmpPurchaseToken);
            }
            return _result;
        } finally {
            c.close();
            this.statement.release();
        }
    }
}
