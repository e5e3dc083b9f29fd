package app.error

/** Request methods the compliance networking service sends. */
enum class HttpMethod {
    GET,
    POST,
}
