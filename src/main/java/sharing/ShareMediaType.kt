package sharing

/** The name app.share.ShareVideoCoroutine gives [ShareType]. */
typealias ShareMediaType = ShareType
