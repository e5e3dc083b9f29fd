/*
 * Hands BillingProvider.load, which takes a Context, to the InitializingContentProvider base as
 * its initializer.
 */
package com.ixtenix.felis.billing.api

import app.provider2.InitializingContentProvider

internal class FelisBillingInitProvider : InitializingContentProvider(BillingProvider::load)
