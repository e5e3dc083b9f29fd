package app.billing.dao;

import java.util.concurrent.Callable;

import s6.x_2;

public final class DeletePurchaseByIdTask implements Callable {
    public final PurchaseDaoImpl dao;

    public final long purchaseId;

    public DeletePurchaseByIdTask(PurchaseDaoImpl dao, long purchaseId) {
        this.dao = dao;
        this.purchaseId = purchaseId;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        x_2 processorStateUpdater = dao.processorStateUpdater;
        s6.o_2 db = dao.database;
        w6.f_2 stmt = processorStateUpdater.a();
        // purchaseId is the only parameter and is bound before c().
        stmt.t(1, purchaseId);
        try {
            db.c();
            try {
                // o() is skipped when n() throws, while j() still runs. The statement goes back to
                // processorStateUpdater in the outer finally.
                stmt.n();
                db.o();
                return hp.q_2.a;
            } finally {
                db.j();
            }
        } finally {
            processorStateUpdater.c(stmt);
        }
    }
}
