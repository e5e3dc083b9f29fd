package news;

import java.util.List;

/** A context's creative handlers, in show order. */
public interface OnStartContinuation {
    List getHandlers();
}
