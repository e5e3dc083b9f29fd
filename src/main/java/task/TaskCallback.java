package task;

/** Told a task's start and its one outcome: success with its result, failure or cancel. */
public interface TaskCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailure(Exception error);

    void onCancel();
}
