package app.billing.dao;

import java.util.concurrent.Callable;

import s6.x_2;

public final class UpdateProcessorStateTask implements Callable {
    public final PurchaseDaoImpl dao;

    public final PurchaseStatus processorState;

    public final long purchaseId;

    public UpdateProcessorStateTask(PurchaseDaoImpl dao, PurchaseStatus processorState, long purchaseId) {
        this.dao = dao;
        this.processorState = processorState;
        this.purchaseId = purchaseId;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        x_2 verificationStateUpdater = dao.verificationStateUpdater;
        s6.o_2 db = dao.database;
        w6.f_2 stmt = verificationStateUpdater.a();
        // getClass() on converters throws if converters is null.
        dao.converters.getClass();
        // A null processorState is rejected before its ordinal is read.
        xp.m_2.f(processorState, "processorState");
        // The state is stored as its ordinal, so reordering PurchaseStatus constants changes the
        // meaning of rows already stored.
        stmt.t(1, processorState.ordinal());
        stmt.t(2, purchaseId);
        try {
            db.c();
            try {
                // The Integer from n() is returned unchanged.
                Integer result = stmt.n();
                db.o();
                return result;
            } finally {
                db.j();
            }
        } finally {
            verificationStateUpdater.c(stmt);
        }
    }
}
