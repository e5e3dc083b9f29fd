package app.billing.dao;

import android.database.Cursor;

import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;

import s6.o_2;
import s6.t_2;
import u6.b_2;
import w6.f_2;

/**
 * The type of argument must match kind, or call() fails with a ClassCastException on the cast.
 */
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
                t_2 statement = (t_2) argument;
                Cursor cursor = b_2.b(database.database, statement, false);
                try {
                    // An empty result reads as false rather than failing.
                    if (cursor.moveToFirst()) {
                        int i = cursor.getInt(0);
                        return i != 0;
                    }
                    return Boolean.valueOf(false);
                } finally {
                    // Runs even when reading throws, so the cursor is closed and d() is called on
                    // every path.
                    cursor.close();
                    statement.d();
                }
            }
            default: {
                o_2 database = this.database.database;
                // o() is reached only after the insert returns a row id; j() runs on every path,
                // including a failing insert.
                database.c();
                try {
                    PurchaseInsertAdapter insertAdapter = this.database.insertAdapter;
                    Purchase purchase = (Purchase) argument;
                    f_2 statement = insertAdapter.a();
                    long rowId;
                    try {
                        insertAdapter.d(statement, purchase);
                        rowId = statement.j0();
                    } finally {
                        // c(statement) runs even when binding or executing throws.
                        insertAdapter.c(statement);
                    }
                    Long returnObj = rowId;
                    database.o();
                    return returnObj;
                } finally {
                    database.j();
                }
            }
        }
    }
}
