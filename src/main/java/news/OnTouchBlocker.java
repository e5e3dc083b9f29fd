package news;

/** The interstitial controller's name for {@link TouchBlocker}. */
public final class OnTouchBlocker extends TouchBlocker {
}
