/*
 * Wraps a string-keyed map in a final field typed Object, so readers must cast it back.
 */
package core;

import java.util.Map;

public final class ResultHolder {

    public final Object payload;

    public ResultHolder(final Map<String, Object> payload) {
        this.payload = payload;
    }
}
