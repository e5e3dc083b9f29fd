/*
 * A single Runnable that dispatches on an int tag to one of sixteen numbered actions, or a default
 * one, applied to the stored target. The constructor only stores the tag and the target. run casts
 * the target to the type its tag expects, so a mismatched pair fails with ClassCastException only
 * when run, not when built. The actions include opening the main screen from a splash activity,
 * reporting an interstitial result, cancelling a banner timer, scheduling a tracker refresh and
 * diffing captured semantics text against the previous run.
 */
package androidx.activity;

import android.os.Build;
import android.view.MotionEvent;

import app.ads.callback.CallbackTask;
import app.ads.display.BaseAdController;
import app.ads.interstitial2.InterstitialAdapterImpl;
import app.banner.BannerController;
import app.model3.ResultCode;
import names.intern.Named;
import app.rtb4.RtbInterstitialAd;
import app.splash.BaseSplashActivity;
import app.splash.SplashLog;

import textutil.h_2;

import com.ixtenix.engine.promo.PromoNewsManager;
import com.ixtenix.felis.errorreporting.FelisErrorReporting;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;

import app.model2.c1_2;

import n1.j2_2;
import n1.k2_2;

import xp.m_2;

public final class e_2 implements Runnable {
    public final int a;

    public final Object b;

    public e_2(int type, Object target) {
    this.a = type;
    this.b = target;
    
  }

    @Override
    public final void run() {
    Object target = this.b;
    switch (this.a) {
      case 0:
        ((l) target).invalidateMenu();
        return;
      case 1:
        o_2.a((o_2) target);
        return;
      case 2:
        androidx.fragment.app.l.a((androidx.fragment.app.l) target);
        return;
      case 3: {
        androidx.media3.exoplayer.a_2 receiverHolder = (androidx.media3.exoplayer.a_2) target;
        // Uses the holder's a as the receiver host and its b as the receiver to remove.
        receiverHolder.a.unregisterReceiver(receiverHolder.b);
        return;
      }
      case 4: {
        n1.m_2 view = (n1.m_2) target;
        // Clears the pending flag G0 first. The saved event A0 must then be non-null with masked
        // action 10 (ACTION_HOVER_EXIT) before it is passed to C; any other action throws.
        view.G0 = false;
        MotionEvent motionEvent = view.A0;
        m_2.c(motionEvent);
        if (motionEvent.getActionMasked() != 10) {
          throw new IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.");
        }
        view.C(motionEvent);
        return;
      }
      case 5: {
        int instanceCount = BaseSplashActivity.instanceCount;
        BaseSplashActivity baseSplashActivity = (BaseSplashActivity) target;
        m_2.f(baseSplashActivity, "this$0");
        // When the activity is not resumed, this branch only records pendingOpenMain and starts
        // nothing. Otherwise it starts the main intent and finishes the splash activity at once.
        if (!baseSplashActivity.resumed) {
          Named named = SplashLog.log;
          baseSplashActivity.pendingOpenMain = true;
        } else {
          Named named = SplashLog.log;
          baseSplashActivity.startActivity(baseSplashActivity.createMainIntent());
          baseSplashActivity.finish();
          // Below API level 34 the activity transition is suppressed with
          // overridePendingTransition(0, 0).
          if (Build.VERSION.SDK_INT < 34)
            baseSplashActivity.overridePendingTransition(0, 0); 
        } 
        return;
      }
      case 6: {
        RtbInterstitialAd rtbInterstitialAd = (RtbInterstitialAd) target;
        ResultCode result = rtbInterstitialAd.resultHolder.result;
        // A missing result goes to onEmptyResult. Otherwise the stored message, reason and extra
        // are copied into a new ResultCode whose code is always 7, whatever the stored code was.
        if (result == null) {
          rtbInterstitialAd.onEmptyResult();
        } else {
          String reason = result.reason;
          String extra = result.extra;
          String message = result.message;
          rtbInterstitialAd.onResult(
              new ResultCode(7, message, reason, extra));
        } 
        return;
      }
      case 7:
        ((BaseAdController) target).onAdReady();
        return;
      case 8:
        ((BannerController) target).timer.cancel();
        return;
      case 9: {
        Named logger = PromoNewsManager.logger;
        PromoNewsManager promoNewsManager = (PromoNewsManager) target;
        m_2.f(promoNewsManager, "this$0");
        // Records a breadcrumb under the logger's name before the dialog is closed.
        FelisErrorReporting.reportBreadcrumb(PromoNewsManager.logger.getName(), "onBackPressed");
        promoNewsManager.newsDialog.close();
        return;
      }
      case 10: {
        r0.a_2 captureManager = (r0.a_2) target;
        // The whole diff, including the update of o and p, runs only when c() on the manager
        // returns true.
        if (captureManager.c()) {
          n1.m_2 view = captureManager.a;
          c1_2.f(view, false, 1, null);
          captureManager.g(view.getSemanticsOwner().a(), captureManager.o);
          captureManager.e(view.getSemanticsOwner().a(), captureManager.o);
          v.k_2 current = captureManager.b();
          int[] keys = current.b;
          long[] metadata = current.a;
          // Each metadata long covers a group of eight slots, one control byte per slot. lastIndex
          // is length minus two, so the final long is never scanned, and a length below two skips
          // the scan entirely.
          int lastIndex = metadata.length - 2;
          v.y_2<j2_2> previous = captureManager.n;
          if (lastIndex >= 0) {
            int i = 0;
            while (true) {
              long slots = metadata[i];
              // skip groups without any occupied slot
              if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                // Groups before lastIndex get count 8, and the group at lastIndex gets count 7.
                // For example, with four metadata longs lastIndex is 2: groups 0 and 1 scan 8
                // slots, group 2 scans 7, and the loop then breaks.
                int count = 8 - (~(i - lastIndex) >>> 31);
                for (int j = 0; j < count; j++) {
                  // A control byte below 128 marks an occupied slot. The slot's key is at i * 8 +
                  // j, so group 1, slot 3 reads keys[11]. Shifting slots right by 8 moves on to
                  // the next byte.
                  if ((slots & 0xffL) < 128L) {
                    int id = keys[(i << 3) + j];
                    j2_2 oldNode = previous.b(id);
                    k2_2 newInfo = (k2_2) current.b(id);
                    t1.o_2 node;
                    if (newInfo != null) {
                      node = newInfo.a;
                    } else {
                      node = null;
                    }
                    // Every id taken from the current map must have a node. A missing one calls J
                    // and then throws, so the scan aborts rather than skipping the id.
                    if (node == null) {
                      h_2.J("no value for specified key");
                      throw null;
                    }
                    t1.l config = node.d;
                    int nodeId = node.g;
                    LinkedHashMap props = config.a;
                    // An id with no previous entry reports, through f, the value X picks from its
                    // text list. When that list is absent it reports the string "null".
                    if (oldNode == null) {
                      for (Map.Entry entry : config) {
                        Object key = entry.getKey();
                        t1.w_2<List<v1.c_2>> textKey = t1.s_2.s;
                        if (m_2.a(key, textKey)) {
                          Object value = props.get(textKey);
                          if (value == null)
                            value = null; 
                          List list = (List) value;
                          captureManager.f(nodeId, String.valueOf(list != null ? (v1.c_2) ip.w_2.X(list)
                              : null));
                        } 
                      } 
                    } else {
                      // An id seen before reports through f only when m_2.a on the old and new
                      // text values is false, so unchanged text sends nothing.
                      for (Map.Entry entry : config) {
                        t1.w_2 key = (t1.w_2) entry.getKey();
                        t1.w_2<List<v1.c_2>> textKey = t1.s_2.s;
                        if (m_2.a(key, textKey)) {
                          Object oldValue = oldNode.a.a.get(textKey);
                          if (oldValue == null)
                            oldValue = null; 
                          List oldList = (List) oldValue;
                          v1.c_2 oldText = oldList != null ? (v1.c_2) ip.w_2.X(oldList) : null;
                          Object newValue = props.get(textKey);
                          if (newValue == null)
                            newValue = null; 
                          List newList = (List) newValue;
                          v1.c_2 newText;
                          if (newList != null) {
                            newText = (v1.c_2) ip.w_2.X(newList);
                          } else {
                            newText = null;
                          } 
                          if (!m_2.a(oldText, newText))
                            captureManager.f(nodeId, String.valueOf(newText)); 
                        } 
                      } 
                    } 
                  } 
                  slots >>= 8;
                } 
                if (count != 8)
                  break; 
              } 
              if (i == lastIndex)
                break; 
              i++;
            } 
          } 
          // previous is then passed through c and refilled via g, one j2_2 per occupied slot of
          // the current map, so the next run diffs against this run's nodes.
          previous.c();
          v.k_2 updated = captureManager.b();
          int[] updatedKeys = updated.b;
          Object[] values = updated.c;
          long[] updatedMetadata = updated.a;
          int updatedLastIndex = updatedMetadata.length - 2;
          if (updatedLastIndex >= 0) {
            int i = 0;
            while (true) {
              long slots = updatedMetadata[i];
              if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                int count = 8 - (~(i - updatedLastIndex) >>> 31);
                for (int j = 0; j < count; j++) {
                  // Uses the same group scan as above, reading the value array at the same index
                  // as the key.
                  if ((slots & 0xffL) < 128L) {
                    int index = (i << 3) + j;
                    int id = updatedKeys[index];
                    t1.o_2 node = ((k2_2) values[index]).a;
                    v.k_2<k2_2> nodes = captureManager.b();
                    previous.g(id, new j2_2(node, nodes));
                  } 
                  slots >>= 8;
                } 
                if (count != 8)
                  break; 
              } 
              if (i == updatedLastIndex)
                break; 
              i++;
            } 
          } 
          t1.o_2 root = view.getSemanticsOwner().a();
          v.k_2<k2_2> nodes = captureManager.b();
          // A fresh snapshot of the root becomes o, which the next run passes to g and e.
          captureManager.o = new j2_2(root, nodes);
          captureManager.p = false;
        } 
        return;
      }
      case 11:
        ((s4.y_2) target).w();
        return;
      case 12: {
        s6.v_2 tracker = (s6.v_2) target;
        m_2.f(tracker, "this$0");
        // compareAndSet is evaluated before the observer check. q therefore flips to true even
        // when c is zero and nothing is scheduled, and at most one caller schedules t while q
        // stays true.
        int hasObservers = tracker.c > 0 ? 1 : 0;
        if (tracker.q.compareAndSet(false, true) && hasObservers != 0) {
          boolean inTransaction = tracker.n;
          s6.o_2 database = tracker.l;
          Executor executor;
          // Inside a transaction (n) the task goes to database.c, otherwise to database.b. An
          // unset executor ends in m_2.k with its property name, followed by a thrown null.
          if (inTransaction) {
            executor = database.c;
            if (executor == null) {
              m_2.k("internalTransactionExecutor");
              throw null;
            }
          } else {
            executor = database.b;
            if (executor == null) {
              m_2.k("internalQueryExecutor");
              throw null;
            }
          }
          executor.execute(tracker.t);
        }
        return;
      }
      case 13: {
        Job job = (CompletableJob) target;
        m_2.f(job, "$job");
        job.c(null);
        return;
      }
      case 14: {
        CallbackTask callbackTask = (CallbackTask) target;
        // Hands the task's stored source and payload to its listener on whichever thread runs this
        // Runnable.
        callbackTask.listener.deliver(callbackTask.source, callbackTask.payload);
        return;
      }
      case 15:
        ((y4.d_2) target).g.b();
        return;
      default:
        ((InterstitialAdapterImpl) target).load();
        return;
    } 
  }
}
