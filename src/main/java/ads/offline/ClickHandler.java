/*
 * Click listener that dispatches on kind. A banner click calls handleClick on the target, which
 * must then be an OfflineBannerAd, and every other kind does nothing.
 */
package ads.offline;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.mytalkingtomfriends2.aligames.R;


public final class ClickHandler implements View.OnClickListener
{
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind) {
            case Kind.CLICK_BANNER:
                ((OfflineBannerAd)target).handleClick();
                break;

            // Kinds 1 and 2 were Media3's own settings-row and overflow clicks (PlayerControlView
            // internals, private to the library, which handles them itself).
            case Kind.CLICK_TOKEN:
                break;

            default:
                break;
        }
    }


    /**
     * Holds the kind codes passed to the constructor. CLICK_SCREEN has no case of its own and
     * falls to default, so it does nothing.
     */
    static class Kind {
        static final int CLICK_SCREEN = 2;
        static final int CLICK_TOKEN = 1;
        static final int CLICK_BANNER = 0;

        private Kind() {}
    }
}
