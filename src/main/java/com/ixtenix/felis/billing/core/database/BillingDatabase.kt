package com.ixtenix.felis.billing.core.database

import androidx.room.RoomDatabase
import app.billing.dao.PurchaseDao

/**
 * Room database `felis_billing.db` holding the purchases table; BillingDatabase_Impl is its generated form.
 */
abstract class BillingDatabase : RoomDatabase() {
    abstract fun billingDao(): PurchaseDao

    override fun clearAllTables() {
        performClear(false, "purchases")
    }
}
