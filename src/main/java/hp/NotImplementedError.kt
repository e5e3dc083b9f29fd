package hp

/**
 * An error signalling that an operation is not implemented.
 */
internal class NotImplementedError(message: String = "An operation is not implemented."): Error(message)
