package app.ads.queue;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.List;

/**
 * This class represents a unit of an ad result. It holds the ad adapter, its current state, the state lists taken from the adapter and a timestamp.
 */
public class AdUnitResult {

    public final AdAdapter adapter;

    public ResultState state;

    public final List<ResultState> activeStates;

    public final List<ResultState> blockingStates;

    public long timestamp;

    public AdUnitResult(AdAdapter adapterItem) {
        adapter = adapterItem;
        // Every result starts READY; the state is public and changed by queue and controller code.
        state = ResultState.READY;

        // Read once from the adapter; getPendingUnits supplies the blocking states that countFor
        // checks.
        activeStates = adapter.getAdUnits();
        blockingStates = adapter.getPendingUnits();

        // Starts at 0 until someone sets it.
        timestamp = 0L;
    }

    // This method overrides the default toString method to provide a custom string representation of the AdUnitResult object.
    @Override
    public final String toString() {
        return new StringBuilder().append(adapter.getAdUnitId()).append(" : ").append(state.name()).toString();
    }
}
