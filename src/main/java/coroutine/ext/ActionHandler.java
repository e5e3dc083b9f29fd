/*
 * One Kotlin Function1 class serves three unrelated callbacks, chosen by the type code given with
 * its paired action object. Type 0 maps a Throwable through a transforming function and keeps the
 * result only when the messages line up. Type 1 treats the input as a string event and either
 * restores a news dialog or marks it pending. Any other type reads the input as a lifecycle action
 * and drives an MREC unit's display state on AsyncRunner threads. The action and the input must
 * match the casts of the chosen branch, or a ClassCastException follows.
 */
package coroutine.ext;

import ads.lifecycle.AdObserverAction;
import app.flag.DisplayStateController;
import com.ixtenix.engine.promo.PromoNewsManager;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;
import core.AsyncRunner;
import news.NewsConfig;
import news.NewsPlugin;
import presentation.MrecAdUnit;
import runner.DelayedTask;

import java.util.Objects;

/**
 * Single-argument function whose behaviour is selected by {@code type}.
 */
public final class ActionHandler implements kotlin.jvm.functions.Function1 {
  /**
   * 0 and 1 pick their own branches, and any other value picks the lifecycle branch. The value
   * decides how action and input are cast.
   */
  public final int type;
  public final Object action;

  public ActionHandler(final int type, final Object action) {
    this.type = type;
    this.action = action;
  }

  @Override
  public final Object invoke(final Object input) {
    Object result;
    switch (type) {
      case 0:
        // Transforms the exception with the action; keeps the result only if its message matches.
        Throwable cause = (Throwable) input;
        kotlin.jvm.functions.Function1 handler = (kotlin.jvm.functions.Function1) action;
        try {
          int index = hp.k_2.b;
          Throwable failure = (Throwable) handler.invoke(cause);
          result = failure;
          // The mapped failure is kept when its message equals the original message or the
          // original's toString. For example, a cause with message "x" mapped to a failure with
          // message "x" is returned, while one with message "y" ends as null.
          if (kotlin.jvm.internal.Intrinsics.areEqual(cause.getMessage(), failure.getMessage())
              || kotlin.jvm.internal.Intrinsics.areEqual(failure.getMessage(), cause.toString())) {
            return failure;
          }
          result = null;
        } catch (final Throwable adManagerFailure) {
          int index = hp.k_2.b;
          result = hp.l.a(adManagerFailure);
        }
        // A result that is an hp.k_2.b_2 instance becomes null, and anything else is returned
        // unchanged.
        return result instanceof hp.k_2.b_2 ? null : result;

      case 1:
        String messageListener = (String) input;
        PromoNewsManager lifecycleObserver = (PromoNewsManager) action;
        // Throws if the action is null before the dialog is touched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lifecycleObserver, "");
        NewsPlugin dialog = lifecycleObserver.newsDialog;
        // Only a ready scene hands the config to the network executor and clears pendingRestore.
        // Otherwise the method just records pendingRestore as true.
        if (dialog.sceneReady) {
          dialog.pendingRestore = false;
          NewsConfig config = dialog.config;
          application.Executors.networkExecutor.execute(
                  new androidx.activity.m_2(5, config));
        } else {
          dialog.pendingRestore = true;
        }
        return kotlin.Unit.INSTANCE;

      default:
        MrecAdUnit effect = (MrecAdUnit) action;
        final AdObserverAction observerAction = (AdObserverAction) input;
        effect.getClass();
        // A null lifecycle action does nothing and returns null.
        if (observerAction != null) {
          // Ordinal 0 schedules work on the default dispatcher. Ordinal 2 tries to resume display.
          // Ordinal 3 pauses and posts UI work. Any other ordinal does nothing.
          int ordinal = observerAction.ordinal();
          AsyncRunner applicationTimer = effect.asyncRunner;
          if (ordinal != 0) {
            DisplayStateController containerDisplayStateController = effect.displayStateController;
            AdUnits adUnit = effect.adUnit;
            if (ordinal != 2) {
              if (ordinal == 3) {
                Objects.toString(adUnit);
                // The controller is switched to PAUSE before the UI task is posted.
                containerDisplayStateController.switchState(ContainerDisplayStates.PAUSE);
                applicationTimer.runOnUi(new androidx.activity.e_2(14, effect));
              }
            } else if (containerDisplayStateController.isBlocked()) {
              Objects.toString(adUnit);
            } else if (containerDisplayStateController.switchState(ContainerDisplayStates.RESUME)
                != ContainerDisplayStates.DISPLAYING) {
              Objects.toString(adUnit);
            } else {
              // This runs only when switching to RESUME reports DISPLAYING. The switch itself is
              // still applied when the task is skipped.
              applicationTimer.runOnDefault(new DelayedTask(6, effect));
            }
          } else {
            applicationTimer.runOnDefault(new androidx.lifecycle.n0_2(14, effect));
          }
        }
        return null;
    }
  }
}
