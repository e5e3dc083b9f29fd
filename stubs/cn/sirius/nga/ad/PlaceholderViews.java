package cn.sirius.nga.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in helper: the plain placeholder creatives the channel ad SDK stand-in shows. */
final class PlaceholderViews {
    /** How long a placeholder video or splash "plays" before it completes. */
    static final long PLAY_MILLIS = 3000L;

    private PlaceholderViews() {
    }

    static TextView creative(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setClickable(true);
        return view;
    }

    /** Puts a full-screen placeholder over the activity, with a Close button; returns the overlay. */
    static FrameLayout showFullScreen(Activity activity, String label, View.OnClickListener onClick,
                                      View.OnClickListener onClose) {
        FrameLayout overlay = new FrameLayout(activity);
        TextView creative = creative(activity, label, Color.rgb(0x1e, 0x3a, 0x8a));
        creative.setOnClickListener(onClick);
        overlay.addView(creative, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(onClose);
        overlay.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
