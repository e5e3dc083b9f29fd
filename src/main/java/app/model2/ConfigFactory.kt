/*
 * Factory lambda that builds a new SaveConfigContinuation on every invocation.
 */
package app.model2

val configCreator: () -> SaveConfigContinuation = { SaveConfigContinuation() }
