package adunits;

/** An ad unit that the news pauses while the interstitial cross-promo shows. */
public interface AdUnit {
    void resume();
}
