package ads6;

import com.ixtenix.inventory.api.core.AdUnits;

public interface AdUnitsObserver {
    void onHidden(AdUnits adUnits);

    void onShown(AdUnits adUnits);
}
