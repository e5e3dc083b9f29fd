/*
 * Binds a Purchase into Room's insert statement for the purchases table, one parameter per column,
 * in the order that createQuery lists them. Strings that may be null go through bindNull, the two
 * enums are stored as their ordinals, the verification data becomes JSON through the owning DAO's
 * converters, and the boolean is stored as 1 or 0.
 */
package app.billing.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl;
import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

public final class PurchaseInsertAdapter extends EntityInsertionAdapter {
  public final PurchaseDaoImpl owner;

  public PurchaseInsertAdapter(PurchaseDaoImpl owner, BillingDatabase_Impl database) {
    super(database);
    this.owner = owner;
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) turns an id of 0 into NULL so that an integer primary key can be assigned by
    // the database; an id such as 42 is stored as given. OR ABORT makes a conflicting insert fail
    // instead of replacing the existing row.
    return "INSERT OR ABORT INTO `purchases` (`id`,`pId`,`tId`,`t`,`p`,`prS`,`vS`,`vD`,`iP`,`c`,`pT`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object entity) {
    Purchase value;
    value = (Purchase) entity;
    // The id is bound as it is, and the SQL's nullif handles the case where it is 0.
    statement.bindLong(1, value.id);
    statement.bindString(2, value.productId);
    String iFNullable = value.transactionId;
    // Nullable fields take P. productId and token are always bound with j.
    if (iFNullable == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, iFNullable);
    }
    statement.bindString(4, value.token);
    iFNullable = value.orderId;
    if (iFNullable == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, iFNullable);
    }
    // Calling getClass throws NullPointerException if the DAO's converters field is null, before
    // anything is bound at index 6.
    this.owner.converters.getClass();
    PurchaseStatus processorState = value.status;
    // A null status throws here with the name processorState, before ordinal() is called.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(processorState, "processorState");
    statement.bindLong(6, (long)processorState.ordinal());

      this.owner.converters.getClass();
      VerificationState verificationState = value.verificationState;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(verificationState, "verificationState");
      statement.bindLong(7, (long)verificationState.ordinal());


    PurchaseVerificationDataImpl verificationData = value.verificationData;

      // toJson produces the stored text, and a null result is written as SQL NULL at index 8.
      String _tmp = this.owner.converters.toJson(verificationData);
      if (_tmp == null) {
        statement.bindNull(8);
      } else {
        statement.bindString(8, _tmp);
      }

    // promotional is stored as 1 or 0 at index 9, the iP column, which the readers treat as true
    // for any nonzero value.
    statement.bindLong(9, (long)(value.promotional ? 1 : 0));
    String iCNullable = value.custom;
    if (iCNullable == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, iCNullable);
    }
    iFNullable = value.paymentType;
    if (iFNullable == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, iFNullable);
    }

  }
}
