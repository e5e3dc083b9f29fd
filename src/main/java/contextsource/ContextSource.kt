package contextsource

import android.content.Context
import app.source.Source

/**
 * Supplies an Android Context through the generic Source contract.
 */
interface ContextSource : Source<Context>
