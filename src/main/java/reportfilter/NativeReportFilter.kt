/*
 * Reads a native report one token at a time with JsonReader and looks only at the top-level "app"
 * and "exceptions" members. Reading stops once a report is found to be discarded or both members
 * have been checked. The reader can therefore be left partway through the document, in some cases
 * inside a nested object or array.
 */
package reportfilter

import android.util.JsonReader
import android.util.JsonToken
import com.bugsnag.android.Logger
import com.bugsnag.android.NativeInterface

/**
 * Decides whether a native report should be discarded.
 *
 * A report is discarded if:
 * - releaseStages is not empty and app.releaseStage is not one of them
 * - the errorClass of one of its exceptions is discarded
 */
class NativeReportFilter constructor(
    private val logger: Logger,
    private val releaseStages : Collection<String> =
        NativeInterface.getEnabledReleaseStages() ?: emptyList()

) {
    fun shouldDiscard(jsonReader: JsonReader): Boolean {
        var discard = false
        var releaseStageChecked = false
        var errorClassChecked = false
        jsonReader.beginObject()
        // For example, with releaseStages ["production"] and an app.releaseStage of "beta", the
        // loop ends right after "app" and never reads "exceptions".
        while (!discard && jsonReader.hasNext() && !(releaseStageChecked && errorClassChecked)) {
            when (jsonReader.nextName()) {
                "app" -> {
                    // When no release stages are enabled, the whole "app" object is skipped and
                    // release stage never causes a discard.
                    if (releaseStages.isNotEmpty()) {
                        jsonReader.beginObject()
                        while (jsonReader.peek() != JsonToken.END_OBJECT) {
                            if (jsonReader.nextName() == "releaseStage") {
                                // An "app" object with no "releaseStage" member does not cause a
                                // discard.
                                if (!releaseStages.contains(jsonReader.nextString())) {
                                    discard = true
                                    break
                                }
                            } else {
                                jsonReader.skipValue()
                            }
                        }
                        // a discarded report is not read any further
                        if (!discard) jsonReader.endObject()
                    } else {
                        jsonReader.skipValue()
                    }
                    releaseStageChecked = true
                }
                "exceptions" -> {
                    jsonReader.beginArray()
                    // The label lets a discarding errorClass leave both the member loop and the
                    // array loop at once, which skips the remaining exceptions.
                    exceptions@ while (jsonReader.peek() != JsonToken.END_ARRAY) {
                        jsonReader.beginObject()
                        while (jsonReader.peek() != JsonToken.END_OBJECT) {
                            if (jsonReader.nextName() == "errorClass") {
                                if (NativeInterface.isDiscardErrorClass(jsonReader.nextString())) {
                                    logger.d("Discarding native report due to errorClass")
                                    discard = true
                                    break@exceptions
                                }
                            } else {
                                jsonReader.skipValue()
                            }
                        }
                        jsonReader.endObject()
                    }
                    if (!discard) jsonReader.endArray()
                    errorClassChecked = true
                }
                else -> jsonReader.skipValue()
            }
        }
        // The result is false when neither "app" nor "exceptions" is present.
        return discard
    }
}
