package ads

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.bootstrap.AppServices
import javax.inject.Provider

/** What PelsaViaInitializer.setUp hands each full-screen ad format: as PelsaViaBase reads it. */
class InitParams(
    val activity: Provider<Activity>,
    val appServices: AppServices,
    val lifecycle: Lifecycle,
    val adsApi: Provider<ads6.AdsApi?>,
)
