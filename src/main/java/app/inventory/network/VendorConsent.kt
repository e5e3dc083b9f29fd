package app.inventory.network

import subject.VendorInfo

/** The vendor's consent details as the compliance gives them: its info map. */
internal val VendorInfo.consent: Map<String, String> get() = infoMap
