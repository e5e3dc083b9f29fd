package app.billing

object BillingLogs {

    /**
     * An object, so this logger is created once, under the name "Billing".
     */
    val LOG: ue.a_2 = ue.b_2.a("Billing")
}
