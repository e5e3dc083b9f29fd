package app.billing.dao;

import java.util.concurrent.Callable;

import s6.x_2;

public final class UpdateVerificationStateTask implements Callable {
    public final PurchaseDaoImpl dao;

    public final VerificationState verificationState;

    public final long purchaseId;

    public UpdateVerificationStateTask(PurchaseDaoImpl dao, VerificationState verificationState, long purchaseId) {
        this.dao = dao;
        this.verificationState = verificationState;
        this.purchaseId = purchaseId;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        x_2 verificationDataUpdater = dao.verificationDataUpdater;
        s6.o_2 db = dao.database;
        w6.f_2 stmt = verificationDataUpdater.a();
        // getClass() on converters throws if converters is null.
        dao.converters.getClass();
        xp.m_2.f(verificationState, "verificationState");
        // The state is stored as its ordinal. The third constant, for example, is written as 2, so
        // reordering VerificationState reinterprets existing rows.
        stmt.t(1, verificationState.ordinal());
        stmt.t(2, purchaseId);
        try {
            db.c();
            try {
                // The Integer from n() is returned unchanged. o() is skipped when n() throws.
                Integer result = stmt.n();
                db.o();
                return result;
            } finally {
                db.j();
            }
        } finally {
            verificationDataUpdater.c(stmt);
        }
    }
}
