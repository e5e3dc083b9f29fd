/*
 * Contract for turning a signature kind, uid and timestamp into a signature.
 */
package app.context4

interface Signer {
    fun sign(type: SignatureMagic, uid: String, timestamp: Long): String
}
