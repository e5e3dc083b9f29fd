package app.navidad.holder

import ads.video2.VideoCacheHelper
import android.content.Context
import app.om.OmScriptLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * What every VAST ad shares: the scope its content runs in, the scope documents are parsed in, the
 * video cache and the loader of the OM SDK script, the last three made on first use.
 */
class ReporterInstance(context: Context, val scope: CoroutineScope) {
    private val parserScope by lazy { CoroutineScope(scope.coroutineContext + Dispatchers.Default) }
    private val videoCache by lazy { VideoCacheHelper(context, scope) }
    private val omScriptLoader by lazy { OmScriptLoader(context) }

    val parserScopeLazy = dagger.Lazy { parserScope }
    val videoCacheLazy = dagger.Lazy { videoCache }
    val provider = dagger.Lazy { omScriptLoader }
}
