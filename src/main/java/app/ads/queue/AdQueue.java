package app.ads.queue;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.ArrayList;

import model.sort.ItemComparator;

//Interface representing a queue of ad unit results, allowing management of ad unit result data.
public interface AdQueue {

    // Add a new ad unit result to the queue
    void addResult(AdUnitResult result);

    // Remove an ad unit result from the queue
    void removeResult(AdUnitResult result);

    // Retrieve the first ad unit result based on a given comparator
    AdUnitResult getFirstResult(ItemComparator comparator);

    // The first result, under the name the block selector reads it by
    default AdUnitResult getResult(ItemComparator comparator) {
        return getFirstResult(comparator);
    }

    // Retrieve a list of available ad unit results based on a given comparator
    ArrayList<AdUnitResult> getAvailableResults(ItemComparator comparator);

    // Get the count of ready ad unit results in the queue
    int countReady();

    // Get the count of non-blocked ad unit results whose adapter has the same network name as the given one
    int countFor(AdAdapter adapter);

    // Get the total count of active ad unit results in the queue
    int countActive();

    // Add a new ad adapter to the queue
    void addAdapter(AdAdapter adapter);

    // Expire matching ad unit results based on a config id and an ad unit ID
    void expireMatching(long network, String id);

    // Notify the queue that the result state has changed for a specific ad unit result
    void onResultChanged(AdUnitResult unitResult);
}
