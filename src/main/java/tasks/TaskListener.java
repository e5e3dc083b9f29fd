package tasks;

import task.TaskCallback;

/** A task callback whose result is not read. */
public interface TaskListener extends TaskCallback<Object> {
}
