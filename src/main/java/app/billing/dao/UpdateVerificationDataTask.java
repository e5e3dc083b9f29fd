package app.billing.dao;

import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import java.util.concurrent.Callable;

import s6.x_2;

public final class UpdateVerificationDataTask implements Callable {
    public final PurchaseDaoImpl dao;

    public final VerificationState verificationState;

    public final PurchaseVerificationDataImpl verificationData;

    public final long purchaseId;

    public UpdateVerificationDataTask(PurchaseDaoImpl dao, VerificationState verificationState, PurchaseVerificationDataImpl verificationData, long purchaseId) {
        this.dao = dao;
        this.verificationState = verificationState;
        this.verificationData = verificationData;
        this.purchaseId = purchaseId;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        x_2 purchaseIdUpdater = dao.purchaseIdUpdater;
        s6.o_2 db = dao.database;
        w6.f_2 stmt = purchaseIdUpdater.a();
        dao.converters.getClass();
        xp.m_2.f(verificationState, "verificationState");
        stmt.t(1, verificationState.ordinal());
        String _tmp = dao.converters.toJson(verificationData);
        // A null JSON result takes the P(2) branch, so j is never given null.
        if (_tmp == null) {
            stmt.P(2);
        } else {
            stmt.j(2, _tmp);
        }
        // Placeholder order is state 1, data 2, id 3. The statement text must list them the same
        // way.
        stmt.t(3, this.purchaseId);
        try {
            db.c();
            try {
                Integer result = stmt.n();
                db.o();
                return result;
            } finally {
                db.j();
            }
        } finally {
            // The statement goes back to purchaseIdUpdater even if the transaction calls throw.
            purchaseIdUpdater.c(stmt);
        }
    }
}
