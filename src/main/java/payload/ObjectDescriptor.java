/*
 * A class with no fields whose string form is built by ObjectFormatter.
 */
package payload;

import formatting.ObjectFormatter;

public final class ObjectDescriptor {

    @Override
    public final String toString() {
        return ObjectFormatter.format(this);
    }
}
