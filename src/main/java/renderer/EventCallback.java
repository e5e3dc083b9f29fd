/*
 * Listener for events identified by an integer id with a message, plus a close notice.
 */
package renderer;

public interface EventCallback {

    void onEvent(int id, String message);

    void onClose();
}
