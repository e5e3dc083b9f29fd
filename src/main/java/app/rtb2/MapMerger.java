/*
 * Kotlin two-argument function that casts both arguments to Map and merges them through
 * Impression.mergeMaps.
 */
package app.rtb2;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression;

import java.util.Map;

import kotlin.jvm.functions.Function2;

public final class MapMerger implements Function2 {

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return Impression.mergeMaps((Map) obj, (Map) obj2);
    }
}
