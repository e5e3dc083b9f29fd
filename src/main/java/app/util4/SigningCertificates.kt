package app.util4

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * @return Returns a list of SHA1 certificate strings of the package, or an empty list if its
 * package information can't be read.
 */
fun getSigningCertificateHashes(context: Context, packageName: String): List<String> {
    val packageInfo = try {
        // Below SDK 28 only the first legacy signature is hashed, so at most one entry is
        // returned.
        if (Build.VERSION.SDK_INT < 28) { // Fall back to deprecated version
            return context.packageManager.getPackageInfoCompat(packageName, PackageManager.GET_SIGNATURES)
                .signatures?.firstOrNull()
                ?.let { signature ->
                    listOf(getSha1Fingerprint(signature))
                }
                ?: emptyList()
        }
        context.packageManager.getPackageInfoCompat(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
    } catch (ex: Exception) {
        return emptyList<String>()
    }
    // A missing signingInfo also yields an empty list.
    return packageInfo.signingInfo
        ?.let { signingInfo ->
            val signatures = when {
                // With several signers the current APK signers are used; with one, the rotation
                // history, which can list several past certificates.
                signingInfo.hasMultipleSigners() -> {
                    signingInfo.apkContentsSigners
                }
                else -> {
                    signingInfo.signingCertificateHistory
                }
            }
            // Presized to the signature count, one fingerprint per signature, in the same order.
            val result = ArrayList<String>(signatures.size);
            signatures.forEach { signature ->
                result.add(getSha1Fingerprint(signature))
            }
            result;
        }
        ?: emptyList()
}

/**
 * Returns the hex encoded SHA-1 digest of the signature, or its raw bytes as UTF-8 text if SHA-1
 * isn't available.
 */
fun getSha1Fingerprint(signature: Signature): String {
    val byteArray = signature.toByteArray();
    return try {
        val md = MessageDigest.getInstance("SHA-1");
        val digest = md.digest(byteArray);
        SecurityUtil.toHex(digest)
    } catch (e: NoSuchAlgorithmException) {
        String(byteArray, Charsets.UTF_8)
    }
}
