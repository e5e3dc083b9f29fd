package garriza

import android.content.Context

/**
 * Gives GarriZaRequest the context its explanation text is read from.
 */
class PermissionsStore(val context: Context)
