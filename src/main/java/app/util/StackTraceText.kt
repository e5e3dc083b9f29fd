package app.util

/** The throwable's stack trace as printed, with its causes. */
val Throwable.stackTraceText: String
    get() = stackTraceToString()
