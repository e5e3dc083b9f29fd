/*
 * Orders ad unit results by adapter price floor, highest first. The type parameter T is not used
 * by compare.
 */
package model.sort;

import app.ads.queue.AdUnitResult;

public final class ValueComparator<T extends AdUnitResult> implements ItemComparator {

    @Override
    public int compare(AdUnitResult first, AdUnitResult second) {
        int returnVal = 0;

        double firstValue = 0;
        // A null floor counts as 0. For example, a floor of 0.5 against a null floor returns -1,
        // so the priced result sorts first.
        if (first.adapter.getPriceFloor() != null) {
            firstValue = first.adapter.getPriceFloor();
        }

        double secondValue = 0;
        if (second.adapter.getPriceFloor() != null) {
            secondValue = second.adapter.getPriceFloor();
        }

        if (firstValue > secondValue) {
            returnVal = -1;
        } else if (firstValue < secondValue) {
            returnVal = 1;
        }

        return returnVal;
    }
}
