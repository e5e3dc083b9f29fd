package news;

/** The scene of the interstitial cross-promo. */
public abstract class OverlaySceneBase extends PagerSceneBase {
}
