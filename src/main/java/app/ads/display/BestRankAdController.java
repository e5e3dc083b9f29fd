/*
 * Refresh policy for the best-rank strategy, built over an AdQueue; each createHolder call returns
 * a new ValueComparator.
 */
package app.ads.display;

import app.ads.queue.AdQueue;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import model.sort.ValueComparator;

import news.BaseRefreshPolicy;

/**
 * Display strategy of type {@link AdDisplayStrategies#BEST_RANK}.
 */
public final class BestRankAdController
      extends
      BaseRefreshPolicy
{

   @Override
   public final AdDisplayStrategies getName()
   {

      return AdDisplayStrategies.BEST_RANK;
   }

   @Override
   public final ValueComparator createHolder()
   {

      return new ValueComparator<>();
   }

   /**
    * The queue goes straight to the base policy, which holds it.
    */
   public BestRankAdController(final AdQueue adController)
   {

      super(adController);
   }
}
