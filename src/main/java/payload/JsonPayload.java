/*
 * A JSONObject subclass that adds no members of its own.
 */
package payload;

import org.json.JSONObject;

public final class JsonPayload extends JSONObject {
}
