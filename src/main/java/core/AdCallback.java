/*
 * Receives the start, failure and typed completion notices of an async task, each along with its
 * ResultHolder.
 */
package core;

public interface AdCallback<T> {

    void onStart(ResultHolder result);
    void onFailure(Throwable error, ResultHolder resultHolder);
    void onComplete(T result, ResultHolder resultHolder);
}
