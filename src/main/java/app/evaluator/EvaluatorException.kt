/*
 * Unchecked exception the evaluator factory throws when its context lacks a required property.
 */
package app.evaluator

internal class EvaluatorException : RuntimeException {

    constructor() : super()

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)
}
