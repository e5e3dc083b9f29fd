/*
 * Orders ad unit results by adapter priority, highest first, and hands ties to an optional
 * fallback comparator.
 */
package model.sort;

import app.ads.queue.AdUnitResult;

public class ChainedComparator implements ItemComparator {
    public ItemComparator fallback;

    @Override
    public int compare(AdUnitResult first, AdUnitResult second) {
        int returnVal = 0;

        int firstPriority = first.adapter.getPriority();
        int secondPriority = second.adapter.getPriority();

        // For example, priorities 5 and 3 give -1, so the priority-5 result sorts first. Equal
        // priorities with no fallback compare as 0.
        if (firstPriority > secondPriority) {
            returnVal = -1;
        } else if (firstPriority < secondPriority) {
            returnVal = 1;
        } else if(fallback != null) { // equal -- run the fallback
            returnVal = fallback.compare(first, second);
        }

        return returnVal;
    }
}
