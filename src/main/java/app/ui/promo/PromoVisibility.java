package app.ui.promo;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether each network's news creative was last shown with its own media (true) or the bundled
 * default; an instance keeps the holder currently attached to it.
 */
public final class PromoVisibility {
    public static final Map<String, Boolean> visibilityByNetwork = new HashMap<>();

    public NewsPromoHolder attached;

    public void attach(NewsPromoHolder holder) {
        attached = holder;
    }
}
