package app.billing.dao;

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl;
import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

public final class PurchaseInsertAdapter extends s6.i_2 {
  public final PurchaseDaoImpl owner;

  public PurchaseInsertAdapter(PurchaseDaoImpl owner, BillingDatabase_Impl database) {
    super(database);
    this.owner = owner;
  }

  @Override
  public final String b() {
    // nullif(?, 0) turns an id of 0 into NULL, and any other id is inserted as given. OR ABORT
    // makes a conflicting row fail the statement instead of replacing it.
    return "INSERT OR ABORT INTO `purchases` (`id`,`pId`,`tId`,`t`,`p`,`prS`,`vS`,`vD`,`iP`,`c`,`pT`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void d(w6.f_2 statement, Object entity) {
    Purchase value;
    value = (Purchase) entity;
    // Parameter indices follow the column list in b(), from 1 for id to 11 for pT, so both must
    // change together.
    statement.t(1, value.id);
    statement.j(2, value.playerId);
    String iFNullable = value.transactionId;
    // Nullable fields take P. playerId and type are always bound with j.
    if (iFNullable == null) {
      statement.P(3);
    } else {
      statement.j(3, iFNullable);
    }
    statement.j(4, value.type);
    iFNullable = value.payload;
    if (iFNullable == null) {
      statement.P(5);
    } else {
      statement.j(5, iFNullable);
    }
    this.owner.converters.getClass();
    PurchaseStatus processorState = value.processorState;
    xp.m_2.f(processorState, "processorState");
    // Enums are stored as ordinals, the form the read paths expect.
    statement.t(6, (long)processorState.ordinal());

      this.owner.converters.getClass();
      VerificationState verificationState = value.verificationState;
      xp.m_2.f(verificationState, "verificationState");
      statement.t(7, (long)verificationState.ordinal());


    PurchaseVerificationDataImpl verificationData = value.verificationData;

      // A null verificationData is passed to toJson as it is, and a null result takes the P(8)
      // branch.
      String _tmp = this.owner.converters.toJson(verificationData);
      if (_tmp == null) {
        statement.P(8);
      } else {
        statement.j(8, _tmp);
      }

    // The boolean is stored as 1 or 0.
    statement.t(9, (long)(value.immediateProcessing ? 1 : 0));
    String iCNullable = value.countryCode;
    if (iCNullable == null) {
      statement.P(10);
    } else {
      statement.j(10, iCNullable);
    }
    iFNullable = value.purchaseToken;
    if (iFNullable == null) {
      statement.P(11);
    } else {
      statement.j(11, iFNullable);
    }

  }
}
