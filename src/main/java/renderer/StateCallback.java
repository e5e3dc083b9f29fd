package renderer;

public interface StateCallback {

    void onShow();

    void onHide();

    void onCancel();

    void onError(String message);

    void onReady();
}
