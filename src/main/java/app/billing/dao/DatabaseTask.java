/*
 * Wraps four Room operations in one Callable so that CoroutinesRoom can run them for the suspend
 * DAO methods. Kind 0 runs the owner's PurchaseUpdateAdapter statement for one Purchase. Kind 1
 * maps every row of a purchase query into a list. Kind 2 deletes analytics events by seqNum, and
 * any other kind reads one integer from the first row of a query. The owner and argument are cast
 * differently per kind, so a caller that pairs a kind with the wrong owner or argument type gets a
 * ClassCastException. The read branches release their query, so a task instance should be called
 * only once.
 */
package app.billing.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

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
     * Chooses the branch in call(): 0, 1 and 2 match their case labels, and every other value,
     * negatives included, falls to default.
     */
    public final int kind;

    /**
     * Kinds 0 and 1 cast this to PurchaseDaoImpl; kind 2 and the default branch cast it to the
     * analytics DAO and read its __db field.
     */
    public final Object owner;

    /**
     * Kind 0 expects a Purchase and kind 2 a List of Integer seqNums; kind 1 and the default
     * branch expect an already bound RoomSQLiteQuery, which they release.
     */
    public final Object argument;

    public DatabaseTask(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        // default is written first but is taken only when no case label matches, so the order of
        // the branches in the source does not change behaviour.
        switch (kind) {
            default: {
                // Reads a single count from the analytics database.
                FelisDatabase_Impl database = ((O7AnalyticsEventsDaoImpl)this.owner).__db;
                // false asks DBUtil for no cursor copy, and null means this read has no
                // cancellation signal.
                Cursor c = DBUtil.query(database, (RoomSQLiteQuery)this.argument, false, null);
                Object value;
                try {
                    // A query that returns no row gives 0, never null, so the caller always
                    // receives an Integer.
                    value = c.moveToFirst() ? Integer.valueOf(c.getInt(0)) : Integer.valueOf(0);
                } finally {
                    // Closing and releasing in finally also run when getInt throws, so the cursor
                    // is closed and the pooled query is handed back to Room on every path.
                    c.close();
                    ((RoomSQLiteQuery)this.argument).release();
                }
                return value;
            }
            case 2: {
                // The list size goes to StringUtil.appendPlaceholders, and the loop below binds indices 1 to size. For
                // example, three seqNums bind indices 1, 2 and 3.
                StringBuilder stringBuilder = new StringBuilder().append("DELETE FROM o7_analytics_events WHERE seqNum in (");
                int size = ((List)this.argument).size();
                StringUtil.appendPlaceholders(stringBuilder, size);
                stringBuilder.append(")");
                String sQL = stringBuilder.toString();
                O7AnalyticsEventsDaoImpl dao = (O7AnalyticsEventsDaoImpl)this.owner;
                // These checks throw unless the call is off the main thread and not inside a
                // suspending transaction, so this branch must run on a background executor.
                dao.__db.assertNotMainThread();
                dao.__db.assertNotSuspendingTransaction();
                SupportSQLiteStatement stmt = dao.__db.getOpenHelper().getWritableDatabase().compileStatement(sQL);
                int i = 1;
                for (Object _item : (List)this.argument) {
                    // The element is cast to Integer and unboxed, then widened to long by
                    // bindLong; a null element throws NullPointerException and a non-Integer
                    // element throws ClassCastException.
                    int item = (int) _item;
                    stmt.bindLong(i, item);
                    i++;
                }
                // Binding happens before the transaction begins and only the execute step is
                // inside it, so a binding failure leaves no open transaction.
                dao.__db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    dao.__db.setTransactionSuccessful();
                    // Returning kotlin Unit lets the suspend caller finish without a value.
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.__db.endTransaction();
                }
            }
            case 1: {
                PurchaseDaoImpl dao = (PurchaseDaoImpl)this.owner;
                BillingDatabase_Impl database = dao.database;
                PurchaseVerificationSerializer converters = dao.converters;
                Cursor c = DBUtil.query(database, (RoomSQLiteQuery)this.argument, false, null);
                try {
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
                    // The list is presized to the row count; an empty result gives an empty list,
                    // not null.
                    List result = new ArrayList(c.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once, in cursor order.
                    while (c.moveToNext()) {
                        long tmpId = c.getLong(id);
                        String tmpPlayerId = c.getString(playerId);
                        String tmpTransactionId = c.isNull(transactionId) ? null : c.getString(transactionId);
                        String tmpType = c.getString(type);
                        String tmpPayload = c.isNull(payload) ? null : c.getString(payload);
                        // prS and vS hold enum ordinals, and the serializer's static helpers turn
                        // them back into constants.
                        final PurchaseStatus tmpProcessorState = PurchaseVerificationSerializer.fromOrdinal(c.getInt(processorState));
                        final VerificationState tmpVerificationState = PurchaseVerificationSerializer.fromOrdinalUnknown(c.getInt(verificationState));
                        // A NULL vD column reaches fromJson as null.
                        final PurchaseVerificationDataImpl tmpVerificationData = converters.fromJson(c.isNull(verificationData) ? null : c.getString(verificationData));
                        // Any nonzero iP value reads as true, so both 1 and 5 map to true and only
                        // 0 maps to false.
                        boolean tmpImmediateProcessing = c.getInt(immediateProcessing) != 0;
                        final String tmpCountryCode = c.isNull(countryCode) ? null : c.getString(countryCode);
                        String tmpPurchaseToken = c.isNull(purchaseToken) ? null : c.getString(purchaseToken);
                        result.add(new Purchase(tmpId, tmpPlayerId, tmpTransactionId, tmpType, tmpPayload, tmpProcessorState, tmpVerificationState, tmpVerificationData, tmpImmediateProcessing, tmpCountryCode, tmpPurchaseToken));
                    }
                    return result;
                } finally {
                    c.close();
                    ((RoomSQLiteQuery)this.argument).release();
                }
            }
            case 0: {
                PurchaseDaoImpl dao = (PurchaseDaoImpl)this.owner;
                // The transaction begins before the adapter's statement is acquired, so acquire,
                // bind and execute all happen inside it.
                dao.database.beginTransaction();
                try {
                    PurchaseUpdateAdapter adapter = dao.deletePurchaseAdapter;
                    SupportSQLiteStatement stmt = adapter.acquire();
                    try {
                        adapter.bind(stmt, (Purchase)this.argument);
                        stmt.executeUpdateDelete();
                    } finally {
                        // The statement goes back to the adapter even when bind or execute throws,
                        // and this happens before endTransaction runs.
                        adapter.release(stmt);
                    }
                    // When an exception skips this line, endTransaction rolls the change back
                    // instead of committing it.
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
        }
    }
}
