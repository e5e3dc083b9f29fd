package app.billing.dao;

import hp.q_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import s6.o_2;
import w6.f_2;

/**
 * Deletes every purchase in the list with one reused statement and returns q_2.a.
 */
public final class PurchaseBatchDeleteCallable implements Callable {

    public final PurchaseDaoImpl database;
    public final ArrayList purchases;

    public PurchaseBatchDeleteCallable(PurchaseDaoImpl dao, ArrayList purchases) {
        this.database = dao;
        this.purchases = purchases;
    }

    @Override
    public final Object call() {
        o_2 database = this.database.database;
        database.c();
        try {
            PurchaseDeleteAdapter adapter = this.database.deleteAdapter;
            ArrayList entities = this.purchases;
            adapter.getClass();
            f_2 statement = adapter.a();
            try {
                Iterator iterator = entities.iterator();
                // An empty list skips the loop and still reaches o().
                while (iterator.hasNext()) {
                    Object entity = iterator.next();
                    adapter.d(statement, entity);
                    // The statement runs once per entity, with the next entity's id bound over the
                    // previous one.
                    statement.n();
                }
            } finally {
                adapter.c(statement);
            }

            // Reached only if every delete succeeded. j() runs on all paths.
            database.o();
            return q_2.a;
        } finally {
            database.j();
        }
    }
}
