package cn.sirius.nga.dislike;

/** Stand-in for the channel ad SDK's "dislike" menu callbacks of a banner. */
public final class NGAdDislike {
    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    private NGAdDislike() {
    }
}
