/*
 * Comparator type for ad unit results, implemented by both ChainedComparator and ValueComparator.
 */
package model.sort;

import app.ads.queue.AdUnitResult;

import java.util.Comparator;

public interface ItemComparator extends Comparator<AdUnitResult> {}
