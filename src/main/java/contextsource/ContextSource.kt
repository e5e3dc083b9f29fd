package contextsource

import android.content.Context
import component.Component

/**
 * Supplies an Android Context as a Component loaded with it.
 */
interface ContextSource : Component<Context>
