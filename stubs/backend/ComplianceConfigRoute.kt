package backend

/**
 * Stand-in for the backend's compliance config (`GET /compliance/config`): the regulation follows
 * the country the request names (`debugCountry`, else the home country sent as `clientKey`);
 * China, EU/EEA/UK, Brazil and the US get their own regulation, any other or no country ROTW.
 * A regulation that asks for consent comes with its consent page, named after it.
 */
object ComplianceConfigRoute {
    private val gdprCountries = ("AT BE BG CH CY CZ DE DK EE ES FI FR GB GR HR HU IE IS IT LI LT LU LV MT NL NO " +
        "PL PT RO SE SI SK").split(' ').toSet()

    fun respond(request: BackendServer.Request): BackendServer.Response {
        if (request.method != "GET") return BackendServer.Response(405, """{"error":"GET only"}""")
        val country = (request.query["debugCountry"] ?: request.query["clientKey"])?.uppercase()
        val regulation = when {
            country == "CN" -> "PIPL"
            country in gdprCountries -> "GDPR"
            country == "BR" -> "LGPD"
            country == "US" -> "CCPA"
            else -> "ROTW"
        }
        val collectors = if (regulation in setOf("PIPL", "GDPR", "LGPD")) {
            val id = regulation.lowercase()
            """{"id":"$id","version":"1","url":"$id","initiators":["INSTALL","PREFERENCE_SETTINGS"]}"""
        } else ""
        return BackendServer.Response(
            200,
            """{"regulations":"$regulation","version":"1","subjectPreferenceCollectors":[$collectors]}""",
        )
    }
}
