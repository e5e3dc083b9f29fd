/*
 * Listener for show, error and ready states. Hide and cancel default to doing nothing.
 */
package renderer;

public interface StateCallback {

    void onShow();

    default void onHide() {}

    default void onCancel() {}

    void onError(String message);

    void onReady();
}
