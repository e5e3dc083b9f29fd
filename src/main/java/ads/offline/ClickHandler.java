package ads.offline;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

import app.ui.listeners.o_2;

/**
 * kind picks the branch, using the Kind constants. target is cast to the type that branch expects.
 */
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

            case Kind.CLICK_TOKEN:
                androidx.media3.ui.c_2.f_2 holder = (androidx.media3.ui.c_2.f_2) target;
                RecyclerView.Adapter initialAdapter = holder.s;
                // -1 means no usable position. It stays -1 when s or r is null or r has no
                // adapter.
                int position = -1;
                if (initialAdapter != null && holder.r != null) {
                    RecyclerView.Adapter currentAdapter = holder.r.getAdapter();
                    if (currentAdapter != null) {
                        position = holder.r.I(holder);
                        // A position is dropped when the adapter it came from is not the one the
                        // holder stored in s.
                        if (position != -1 && holder.s != currentAdapter) {
                            position = -1;
                        }
                    }
                }
                androidx.media3.ui.c_2 playerView = holder.this$0;
                View anchorView = playerView.F;
                // Positions 0 and 1 each call e with their own field and anchorView. Any other
                // value, including -1, dismisses q.
                if (position == 0) {
                    // getClass() throws NullPointerException when anchorView is null, before e is
                    // reached.
                    anchorView.getClass();
                    playerView.e(playerView.m, anchorView);
                } else if (position == 1) {
                    anchorView.getClass();
                    playerView.e(playerView.o, anchorView);
                } else {
                    playerView.q.dismiss();
                }
                break;

            default:
                o_2 controller = (o_2) target;
                // g runs on every click. The view id then decides whether q, r or neither is
                // started.
                controller.g();
                if (view.getId() == R.id.exo_overflow_show) {
                    controller.q.start();
                } else if (view.getId() == R.id.exo_overflow_hide) {
                    controller.r.start();
                }
                break;
        }
    }


    /**
     * Any kind other than 0 or 1 falls through to the default branch.
     */
    static class Kind {
        static final int CLICK_SCREEN = 2;
        static final int CLICK_TOKEN = 1;
        static final int CLICK_BANNER = 0;

        private Kind() {}
    }
}
