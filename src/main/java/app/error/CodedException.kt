package app.error

/**
 * An exception that carries a typed error [code].
 */
class CodedException(val code: Int, message: String) : Exception(message)
