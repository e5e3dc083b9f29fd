package app.permissions

/**
 * Request codes used for the permission dialogs and the system permission request.
 */
internal object RequestCodes {
    const val REQ_CODE_EXPLANATION_DIALOG = 490303750

    const val REQ_CODE_AFTER_DENY_DIALOG = 475178037

    const val REQ_CODE_FIX_IT_DIALOG = 1701739725

    /**
     * Each code is distinct, so results can be told apart.
     */
    const val REQ_CODE_SYSTEM_PERMISSION = -1041723759
}
