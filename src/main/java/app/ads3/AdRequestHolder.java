package app.ads3;

import ad.selection.SelectionRequest;

/**
 * The adapter's current selection request, as a plain field. The Java adapters read it as
 * this.adRequest; the Kotlin adapters, which extend the Java BaseBannerAd/BaseFullpageAdapter,
 * meet BaseAdAdapter's getAdRequest() again through those classes' adapter interfaces, and a Kotlin
 * field property of the same name would clash with it there.
 */
public abstract class AdRequestHolder {
    public SelectionRequest adRequest;
}
