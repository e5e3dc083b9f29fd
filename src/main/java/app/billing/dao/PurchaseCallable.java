/*
 * Holds a PurchaseDaoImpl, a kind and an untyped argument whose type must match the kind, either a
 * RoomSQLiteQuery or a Purchase, and does the chosen database work when call() runs. Both branches
 * free what they borrow in finally blocks, so the cursor, the query and the insert statement are
 * released even when the work throws.
 */
package app.billing.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;


public final class PurchaseCallable implements Callable {

    public final int kind;
    public final PurchaseDaoImpl database;
    public final Object argument;

    // kind 0 -> runs the given query and reads its first column as a boolean
    // any other kind -> inserts the given purchase and returns its row id
    public PurchaseCallable(PurchaseDaoImpl database, Object argument, int kind) {
        this.kind = kind;
        this.database = database;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                RoomSQLiteQuery statement = (RoomSQLiteQuery) argument;
                Cursor cursor = DBUtil.query(database.database, statement, false, null);
                try {
                    // An empty result gives false; otherwise any nonzero first-column value gives
                    // true, e.g. a COUNT of 3 yields true and 0 yields false.
                    if (cursor.moveToFirst()) {
                        int i = cursor.getInt(0);
                        return i != 0;
                    }
                    return Boolean.valueOf(false);
                } finally {
                    cursor.close();
                    // Releasing hands the query back to Room's pool, so the same RoomSQLiteQuery
                    // must not be reused after this call.
                    statement.release();
                }
            }
            default: {
                RoomDatabase database = this.database.database;
                database.beginTransaction();
                try {
                    PurchaseInsertAdapter insertAdapter = this.database.insertAdapter;
                    Purchase purchase = (Purchase) argument;
                    SupportSQLiteStatement statement = insertAdapter.acquire();
                    long rowId;
                    try {
                        insertAdapter.bind(statement, purchase);
                        // executeInsert returns the new row's id, or -1 when SQLite reports that
                        // no row was inserted.
                        rowId = statement.executeInsert();
                    } finally {
                        insertAdapter.release(statement);
                    }
                    Long returnObj = rowId;
                    // Marked successful only after the insert and the statement release have
                    // finished; an exception before this point makes endTransaction roll the
                    // insert back.
                    database.setTransactionSuccessful();
                    return returnObj;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
