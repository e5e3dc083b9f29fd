package app.billing.dao;

import android.database.Cursor;

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl;
import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDaoImpl;
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one of several database operations, selected by {@code kind}.
 */
public final class DatabaseTask implements Callable {
    /**
     * Selects the operation. 0 writes a Purchase through deletePurchaseAdapter, 1 maps every
     * purchase row, 2 deletes analytics events by seqNum, and any other value runs the count
     * query. The types of owner and argument depend on kind, and a mismatch throws
     * ClassCastException.
     */
    public final int kind;

    public final Object owner;

    public final Object argument;

    public DatabaseTask(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (kind) {
            default: {
                // Reads a single count from the analytics database.
                FelisDatabase_Impl database = ((O7AnalyticsEventsDaoImpl)this.owner).database;
                Cursor c = u6.b_2.b(database, (s6.t_2)this.argument, false);
                Object value;
                try {
                    // An empty result yields 0 rather than null.
                    value = c.moveToFirst() ? Integer.valueOf(c.getInt(0)) : Integer.valueOf(0);
                } finally {
                    // The cursor and the statement are both released even when reading throws.
                    c.close();
                    ((s6.t_2)this.argument).d();
                }
                return value;
            }
            case 2: {
                // The list size goes to u6.c_2.a, and the loop below binds indices 1 to size. For
                // example, three seqNums bind indices 1, 2 and 3.
                StringBuilder stringBuilder = a5.k_2.e("DELETE FROM o7_analytics_events WHERE seqNum in (");
                int size = ((List)this.argument).size();
                u6.c_2.a(stringBuilder, size);
                stringBuilder.append(")");
                String sQL = stringBuilder.toString();
                O7AnalyticsEventsDaoImpl dao = (O7AnalyticsEventsDaoImpl)this.owner;
                dao.database.a();
                dao.database.b();
                w6.f_2 stmt = dao.database.g().E().o(sQL);
                int i = 1;
                for (Object _item : (List)this.argument) {
                    // Elements must be Integer. A null element throws NullPointerException while
                    // unboxing, before anything executes.
                    int item = (int) _item;
                    stmt.t(i, item);
                    i++;
                }
                // Binding is finished before c(). o() is reached only if n() returns normally, and
                // j() runs in finally either way.
                dao.database.c();
                try {
                    stmt.n();
                    dao.database.o();
                    return hp.q_2.a;
                } finally {
                    dao.database.j();
                }
            }
            case 1: {
                PurchaseDaoImpl dao = (PurchaseDaoImpl)this.owner;
                BillingDatabase_Impl database = dao.database;
                PurchaseVerificationSerializer converters = dao.converters;
                Cursor c = u6.b_2.b(database, (s6.t_2)this.argument, false);
                try {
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
                    // Capacity is sized to the row count so the list doesn't grow while filling.
                    List result = new ArrayList(c.getCount());
                    while (c.moveToNext()) {
                        long tmpId = c.getLong(id);
                        String tmpPlayerId = c.getString(playerId);
                        // Nullable columns are checked with isNull. pId and t are read without a
                        // check.
                        String tmpTransactionId = c.isNull(transactionId) ? null : c.getString(transactionId);
                        String tmpType = c.getString(type);
                        String tmpPayload = c.isNull(payload) ? null : c.getString(payload);
                        final PurchaseStatus tmpProcessorState = PurchaseVerificationSerializer.fromOrdinal(c.getInt(processorState));
                        final VerificationState tmpVerificationState = PurchaseVerificationSerializer.fromOrdinalUnknown(c.getInt(verificationState));
                        final PurchaseVerificationDataImpl tmpVerificationData = converters.fromJson(c.isNull(verificationData) ? null : c.getString(verificationData));
                        // Any nonzero value counts as true, which matches the 1/0 that
                        // PurchaseInsertAdapter writes.
                        boolean tmpImmediateProcessing = c.getInt(immediateProcessing) != 0;
                        final String tmpCountryCode = c.isNull(countryCode) ? null : c.getString(countryCode);
                        String tmpPurchaseToken = c.isNull(purchaseToken) ? null : c.getString(purchaseToken);
                        result.add(new Purchase(tmpId, tmpPlayerId, tmpTransactionId, tmpType, tmpPayload, tmpProcessorState, tmpVerificationState, tmpVerificationData, tmpImmediateProcessing, tmpCountryCode, tmpPurchaseToken));
                    }
                    return result;
                } finally {
                    c.close();
                    ((s6.t_2)this.argument).d();
                }
            }
            case 0: {
                PurchaseDaoImpl dao = (PurchaseDaoImpl)this.owner;
                dao.database.c();
                try {
                    PurchaseUpdateAdapter adapter = dao.deletePurchaseAdapter;
                    w6.f_2 stmt = adapter.a();
                    try {
                        adapter.d(stmt, (Purchase)this.argument);
                        stmt.n();
                    } finally {
                        // The statement is handed back to the adapter even if binding or executing
                        // throws.
                        adapter.c(stmt);
                    }
                    dao.database.o();
                    return hp.q_2.a;
                } finally {
                    dao.database.j();
                }
            }
        }
    }
}
