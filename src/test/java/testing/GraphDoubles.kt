package testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.bootstrap.ApplicationComponent
import app.context4.SignatureMagic
import app.context4.Signer
import dagger.internal.DelegateFactory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A double of interface T that answers each call by the method's name. */
inline fun <reified T> double(crossinline answer: (String) -> Any? = { null }): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        answer(method.name)
    } as T

fun <T : Any> provider(value: T) = dagger.internal.Provider { value }

fun <T : Any> delegate(value: T) =
    DelegateFactory<T>().also { DelegateFactory.setDelegate(it, InstanceFactory.create(value)) }

/** Robolectric's active network, reporting internet access, validated as an online network is. */
fun connectNetwork(context: Context) {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    })
}

/**
 * The graph's signer signs with a test value: the build's signature magics are empty resources, so
 * the app's own signer refuses every signed request. Set before the first signed request of a test.
 */
fun signWithTestValue(services: ApplicationComponent) {
    val signer = object : Signer {
        override fun sign(type: SignatureMagic, uid: String, timestamp: Long) = "signed-$uid-$timestamp"
    }
    DoubleCheck::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(services.signerProvider, signer)
}

/** Installed apps of the given packages, each reported installed, with no build or version names. */
fun installedApps(vararg packageNames: String) = object : com.ixtenix.felis.core.info.InstalledAppsProvider {
    override suspend fun isAppInstalled(packageName: String) = true
    override suspend fun getInstalledApps(withJinke: Boolean, checkCompliance: Boolean) =
        packageNames.map { name -> android.content.pm.ApplicationInfo().apply { packageName = name } }
    override suspend fun getBuildName(packageName: String): String? = null
    override suspend fun getVersionName(packageName: String): String? = null
}
