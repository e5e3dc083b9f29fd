package felis.start

import android.content.pm.Signature
import android.content.pm.SigningInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Android installs no app unsigned; Robolectric's package has no signer, so it gets a test one. */
object PackageSigning {
    @JvmStatic
    fun sign() {
        val app = RuntimeEnvironment.getApplication()
        val signature = Signature("746573742d7369676e6572")
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.signatures = arrayOf(signature)
        info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(signature)) }
    }
}
