package app.billing.dao;

import android.database.Cursor;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import java.util.concurrent.Callable;

/**
 * Maps at most the first row of the given statement into a Purchase and returns null when there is
 * no row.
 */
public final class FindPurchaseTask implements Callable {
    public final PurchaseDaoImpl dao;

    public final s6.t_2 statement;

    public FindPurchaseTask(PurchaseDaoImpl dao, s6.t_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        Cursor c = u6.b_2.b(dao.database, this.statement, false);
        Object _result = null;
        try {
            // Column indices are looked up by name before reading, so the column order in the
            // result does not matter.
            int id = u6.a_2.b(c, "id");
            int playerId = u6.a_2.b(c, "pId");
            int transactionId = u6.a_2.b(c, "tId");
            int type = u6.a_2.b(c, "t");
            int payload = u6.a_2.b(c, "p");
            final int processorState = u6.a_2.b(c, "prS");
            final int verificationState = u6.a_2.b(c, "vS");
            final int verificationData = u6.a_2.b(c, "vD");
            final int immediateProcessing = u6.a_2.b(c, "iP");
            final int countryCode = u6.a_2.b(c, "c");
            final int purchaseToken = u6.a_2.b(c, "pT");
            if (c.moveToFirst()) {
                long tmpId = c.getLong(id);
                String tmpPlayerId = c.getString(playerId);
                String tmpTransactionId = c.isNull(transactionId) ? null : c.getString(transactionId);
                String tmpType = c.getString(type);
                String tmpPayload = c.isNull(payload) ? null : c.getString(payload);
                // prS and vS hold enum ordinals, matching what PurchaseInsertAdapter and the
                // update tasks write.
                final PurchaseStatus tmpProcessorState = PurchaseVerificationSerializer.fromOrdinal(c.getInt(processorState));
                final VerificationState tmpVerificationState = PurchaseVerificationSerializer.fromOrdinalUnknown(c.getInt(verificationState));
                // A NULL vD column passes null to fromJson.
                final PurchaseVerificationDataImpl tmpVerificationData = dao.converters.fromJson(c.isNull(verificationData) ? null : c.getString(verificationData));
                boolean tmpImmediateProcessing = c.getInt(immediateProcessing) != 0;
                final String tmpCountryCode = c.isNull(countryCode) ? null : c.getString(countryCode);
                String tmpPurchaseToken = c.isNull(purchaseToken) ? null : c.getString(purchaseToken);
                _result = new Purchase(tmpId, tmpPlayerId, tmpTransactionId, tmpType, tmpPayload, tmpProcessorState, tmpVerificationState, tmpVerificationData, tmpImmediateProcessing, tmpCountryCode, tmpPurchaseToken);
            }
            return _result;
        } finally {
            // The cursor and the statement are released even when mapping throws.
            c.close();
            this.statement.d();
        }
    }
}
