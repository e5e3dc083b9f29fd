/*
 * Maps an integer network code, through IntEnums.ordinal, to a new AdNetwork, throwing
 * UnsupportedOperationException for any other ordinal.
 */
package adapters;

import java.util.Objects;

import ads5.AdNetwork;
import ads5.AdNetworkAlpha;
import ads5.AdNetworkDelta;
import ads5.AdNetworkGamma;
import ads5.AdStopPolicy;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;
import util.IntEnums;

public final class AdNetworkFactory {
    public static AdNetwork createAdNetwork(int adNetwork, NavidAdConfig.SelectorConfig selectorConfig) {
        switch (IntEnums.ordinal(adNetwork)) {
            case 0:
                return new AdNetworkAlpha();
            case 1:
                return new AdNetworkDelta();
            case 2:
                // Only ordinal 2 rejects a null selectorConfig; AdStopPolicy does not receive it.
                Objects.requireNonNull(selectorConfig);
                return new AdStopPolicy();
            case 3:
                return new AdNetworkGamma();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
