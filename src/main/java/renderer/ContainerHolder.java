/*
 * Keeps the AsyncRunner passed at construction. The RtbConfig argument is not stored.
 */
package renderer;

import app.rtb.RtbConfig;
import core.AsyncRunner;

public final class ContainerHolder {

    public final AsyncRunner asyncRunner;

    public ContainerHolder(final RtbConfig rtbConfig, final AsyncRunner asyncRunner) {
        this.asyncRunner = asyncRunner;
    }
}
