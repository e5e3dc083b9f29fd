/*
 * Contract for a banner's result and size callbacks and its display and lifecycle controls, from
 * showing through pausing to destruction.
 */
package app.ads.api;

import app.model3.CodeText;
import app.model3.ResultCode;

public interface BannerListener {

    void setAdListener(ResultCode resultCode);

    void setSizeListener(CodeText sizeListener);

    void show();

    void hide();

    void refresh();

    void pause();

    void resume();

    void destroy();
}
