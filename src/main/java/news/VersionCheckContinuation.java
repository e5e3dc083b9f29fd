package news;

import task.TaskCallback;

/** Told the combined outcome of one creative's downloads. */
public interface VersionCheckContinuation extends TaskCallback<Object> {
}
