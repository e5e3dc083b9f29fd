package app.inventory.network

/** HTTP method of a request made through the ads networking service. */
enum class RequestMethod { GET, POST }
