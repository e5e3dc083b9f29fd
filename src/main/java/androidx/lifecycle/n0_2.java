/*
 * Runs one of seventeen small jobs, chosen by the tag given at construction, on the object stored
 * with it; each branch casts that object to its own type, so a tag paired with the wrong object
 * fails with ClassCastException. The jobs include lifecycle pause and stop dispatch, overflow
 * toolbar layout, promo click handling, database-backed live data refresh and starting a
 * constraint-tracked delegate worker. Branches share no state with each other. The only link
 * between them is that case 9 posts a new instance with tag 5 to the main looper.
 */
package androidx.lifecycle;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import analytics.AnalyticsCollector;
import analytics.AnalyticsListener;
import ads.AdDisplay;
import ads.AdLoader;
import com.bugsnag.android.y1_2;
import com.ixtenix.engine.promo.PromoNewsManager;
import com.ixtenix.felis.errorreporting.FelisErrorReporting;
import common.ContextHolder;
import androidx.activity.DispatchRunnable;
import events.EventInfoCallback;
import executors.AppExecutors;
import futures.BaseFuture;
import futures.ResultFuture;
import logging.LogMarker;
import news.AdListenerHolder;
import news.NewsItem;
import news.NewsManager;
import news.NewsPlugin;
import news.OneShotAction;
import news.PromoBuilder;
import news.PromoConfigBase;
import notify.ListenerNotifier;
import playback.PlaybackSession;
import promo.Creative;
import news.NewsInteraction;
import queue.TaskQueue;
import room.InvalidationTracker;
import room.TrackingLiveData;
import room.TrackingObserver;
import runtime.NullChecks;
import session.SessionController;
import state.Phase;
import state.SessionState;
import streams.StreamUtils;
import sync.DirectExecutor;
import tasks.ClickRequest;
import trackers.TrackerSet;
import tracking.ConstraintsTracker;
import tracking.ConstraintsTracking;
import audio.PendingUpdate;
import util.LaunchUtils;
import views.ViewUpdater;
import widgets.OverflowBar;
import worklog.WorkLogger;
import workimpl.WorkManagerCore;
import workspec.WorkSpecEntry;
import workspec.WorkSpecStore;
import constraints.ConstraintTrackingSupport;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CompletableJob;

/**
 * Runs one of several small tasks, selected by {@code a}, on the object held in {@code b}.
 */
public final class n0_2
	implements Runnable {

	/**
	 * Selects the branch in run(); values outside 0 to 15 fall to the default branch, which treats
	 * b as a ViewUpdater.
	 */
	public final int a;
	/**
	 * Target of the selected branch; its runtime type must match the cast that branch makes.
	 */
	public final Object b;

	public n0_2(int i, Object obj) {
		this.a = i;
		this.b = obj;
	}

	@Override
	public final void run() {
		// Assigned only in case 13, where it holds the delegate worker class name read from the
		// input data.
		String workerClassName = null;
		// Used only by case 4, as the index for reinserting children moved into the overflow
		// layout.
		int index = 0;
		switch (a) {
			case 0:
				{
					o0_2 owner = (o0_2) b;
					NullChecks.checkNotNullParameter(owner, "this$0");
					// When the counter in owner.b is zero, the flag in owner.c is set and the
					// registry gets ON_PAUSE. The second check also needs owner.a to be zero, so
					// ON_STOP follows only once owner.c is set, whether by this run or an earlier
					// one.
					int resumedCount = owner.b;
					a0_2 registry = owner.f;
					if (resumedCount == 0) {
						owner.c = true;
						registry.f(Lifecycle.Event.ON_PAUSE);
					}
					// Both checks can pass in one run, and then ON_PAUSE is dispatched before
					// ON_STOP.
					if (owner.a == 0 && owner.c) {
						registry.f(Lifecycle.Event.ON_STOP);
						owner.d = true;
					}
					return;
				}
			case 1:
				{
					ListenerNotifier.NotifyTask task = (ListenerNotifier.NotifyTask) b;
					// If the reference yields null, nothing is delivered; otherwise the value is
					// read when the task runs, not when it was posted.
					ListenerNotifier.Listener listener = task.listenerRef.get();
					if (listener != null) {
						listener.onChanged(task.this$0.currentValue());
					}
					return;
				}
			case 2:
				((y1_2) b).b();
				return;
			case 3:
				{
					AnalyticsCollector collector = (AnalyticsCollector) b;
					AnalyticsListener.EventInfo eventInfo = collector.createCurrentEventInfo();
					// Listeners are released only after this final event is sent, so they still
					// receive it.
					collector.sendEvent(eventInfo, 1028, new EventInfoCallback(eventInfo));
					collector.listeners.release();
					return;
				}
			case 4:
				{
					OverflowBar bar = (OverflowBar) b;
					ViewGroup mainLayout = bar.mainLayout;
					if (mainLayout != null) {
						ViewGroup overflowLayout = bar.overflowLayout;
						if (overflowLayout != null) {
							View container = bar.container;
							// Inner width of the container, e.g. a width of 400 with padding of 16
							// on each side gives 368.
							int availableWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
							// Move everything but the last overflow child back into the main layout
							while (overflowLayout.getChildCount() > 1) {
								// Index count minus 2 leaves the last overflow child in place.
								// With overflow [A, B, C, last], C, then B, then A are each
								// inserted at index 0 of the main layout, so they end up in their
								// original order A, B, C.
								int moveIndex = overflowLayout.getChildCount() - 2;
								View childAt = overflowLayout.getChildAt(moveIndex);
								overflowLayout.removeViewAt(moveIndex);
								mainLayout.addView(childAt, 0);
							}
							View moreButton = bar.moreButton;
							if (moreButton != null) {
								// 8 is View.GONE; the button stays hidden unless the width check
								// below finds an overflow.
								moreButton.setVisibility(8);
							}
							int usedWidth = OverflowBar.widthWithMargins(bar.titleView);
							// The last main child is excluded from both the sum and the moving
							// loop. With 5 children, only indexes 0 to 3 are added to the title
							// width.
							int childCount = mainLayout.getChildCount() - 1;
							for (int i3 = 0; i3 < childCount; i3++) {
								usedWidth += OverflowBar.widthWithMargins(mainLayout.getChildAt(i3));
							}
							// 0 is View.VISIBLE; the button's width is added so the children that
							// remain must also leave room for it.
							if (usedWidth > availableWidth) {
								if (moreButton != null) {
									moreButton.setVisibility(0);
									usedWidth += OverflowBar.widthWithMargins(moreButton);
								}
								// Collect leading children until the rest fits
								ArrayList arrayList = new ArrayList();
								// Takes children from the front, subtracting each width until the
								// total fits. With 368 available, 450 used and children of 60 and
								// 50, the total falls to 390 and then 340, so two children move.
								// If nothing fits, every counted child moves.
								for (int i4 = 0; i4 < childCount; i4++) {
									View childAt = mainLayout.getChildAt(i4);
									usedWidth -= OverflowBar.widthWithMargins(childAt);
									arrayList.add(childAt);
									if (usedWidth <= availableWidth) {
										break;
									}
								}
								if (!arrayList.isEmpty()) {
									// removeViews(0, n) is correct because the collected views are
									// exactly the first n children. Each one goes in just before
									// the overflow layout's last child, which keeps their order.
									mainLayout.removeViews(0, arrayList.size());
									for (; index < arrayList.size(); index++) {
										int insertIndex = overflowLayout.getChildCount() - 1;
										overflowLayout.addView((View) arrayList.get(index), insertIndex);
									}
								}
								// The early return means the badge animation below runs only when
								// everything fits.
								return;
							}
							View badgeView = bar.badgeView;
							// The hide animator is cancelled before the show animator starts so
							// the two don't run together, and a show animation already started is
							// not restarted.
							if (badgeView != null && badgeView.getVisibility() == 0) {
								ValueAnimator valueAnimator = bar.showBadgeAnimator;
								if (!valueAnimator.isStarted()) {
									bar.hideBadgeAnimator.cancel();
									valueAnimator.start();
								}
							}
						}
					}
					return;
				}
			case 5:
				{
					NewsPlugin newsPlugin = (NewsPlugin) b;
					// Nothing is closed while the plugin's paused flag is set.
					if (!newsPlugin.paused) {
						newsPlugin.onNewsClosed(newsPlugin.manualManager);
					}
					return;
				}
			case 6:
				((TaskQueue.Entry) b).execute();
				return;
			case 7:
				((AdLoader) b).onLoadFailed(null, "Ad adapter null");
				return;
			case 8:
				((AdDisplay) b).onTimeout();
				return;
			case 9:
				{
					LogMarker logMarker = PromoNewsManager.logMarker;
					PromoNewsManager promoManager = (PromoNewsManager) b;
					NullChecks.checkNotNullParameter(promoManager, "this$0");
					FelisErrorReporting.reportBreadcrumb(PromoNewsManager.logMarker.getName(), "openTalbeVio");
					NewsPlugin newsPlugin = promoManager.newsDialog;
					NewsManager newsManager = newsPlugin.manualManager;
					// When the manual manager is null or not ready, the else branch hands that
					// manager, possibly null, to the listener holder.
					if (newsManager != null && newsManager.ready) {
						NewsInteraction interaction = newsPlugin.interaction;
						if (interaction != null) {
							Creative selected = newsPlugin.selectedCreative;
							if (selected != null) {
								String clickUrl = selected.creativeData.clickUrl;
								if (clickUrl != null) {
									// The click request goes to the background executor with its
									// error message and is not run on this thread.
									AppExecutors.background.execute(new ClickRequest(interaction, clickUrl, "Error in click response"));
								}
							}
						}
						ContextHolder currentContext = newsPlugin.manualManager.currentContext;
						// When nothing is selected, creativeId is -1, so the search below matches
						// only items whose id is -1.
						if (((PromoConfigBase) currentContext.target).handlesClicks) {
							newsPlugin.pendingLoad = true;
							ArrayList items = ((PromoBuilder) currentContext.delegate).getItems();
							Creative selected = newsPlugin.selectedCreative;
							boolean hasSelected = selected != null;
							int creativeId = hasSelected ? selected.creativeData.creativeId : -1;
							androidx.fragment.app.p_2 activity = newsPlugin.activity;
							// Without a launchable selection, only the first item with a matching
							// id is opened (flag true) and its click reported. Otherwise a tag-5
							// instance is posted to run after 1000 ms, which closes the news
							// unless paused, and when trackAllMatches is set every matching item
							// is opened with flag false and reported.
							if (!hasSelected || !LaunchUtils.canLaunch(activity, selected.creativeData.launchTarget)) {
								Iterator iterator = items.iterator();
								while (iterator.hasNext()) {
									NewsItem item = (NewsItem) iterator.next();
									if (item.data.creativeId == creativeId) {
										newsPlugin.interaction.openItem(currentContext, item, activity, true);
										newsPlugin.interaction.reportClick(currentContext, item);
										break;
									}
								}
							} else {
								Looper mainLooper = Looper.getMainLooper();
								new Handler(mainLooper).postDelayed(new n0_2(5, newsPlugin), 1000L);
								if (((PromoConfigBase) newsPlugin.manualManager.currentContext.target).trackAllMatches) {
									for (NewsItem item : (ArrayList<NewsItem>) items) {
										if (item.data.creativeId == creativeId) {
											newsPlugin.interaction.openItem(currentContext, item, activity, false);
											newsPlugin.interaction.reportClick(currentContext, item);
										}
									}
								}
							}
						} else if (newsPlugin.shouldUseOneShot()) {
							// getClass() throws NullPointerException here if oneShotAction is
							// null, before the field is used.
							newsPlugin.oneShotAction.getClass();
							OneShotAction action = newsPlugin.oneShotAction;
							// The shown flag means each OneShotAction performs at most once.
							if (!action.shown) {
								action.perform();
								action.shown = true;
							}
						} else {
							AdListenerHolder listenerHolder = newsPlugin.listenerHolder;
							if (listenerHolder != null) {
								listenerHolder.setManager(newsPlugin.manualManager);
								newsPlugin.listenerHolder.notifyListener();
							}
						}
					} else {
						AdListenerHolder listenerHolder = newsPlugin.listenerHolder;
						if (listenerHolder != null) {
							listenerHolder.setManager(newsManager);
							newsPlugin.listenerHolder.notifyListener();
						}
					}
					// Runs after either branch. A null context or target counts as not handling
					// clicks.
					ContextHolder interactionContext = newsPlugin.interaction.manager.currentContext;
					boolean handlesClicks;
					PromoConfigBase config;
					if (interactionContext != null && (config = (PromoConfigBase) interactionContext.target) != null) {
						handlesClicks = config.handlesClicks;
					} else {
						handlesClicks = false;
					}
					// The compare-and-set means onNewsFinished is called at most once while
					// dialogOpen stays true.
					if (!handlesClicks && promoManager.dialogOpen.compareAndSet(false, true)) {
						promoManager.engineBinding.onNewsFinished();
					}
					return;
				}
			case 10:
				((PendingUpdate) b).apply();
				return;
			case 11:
				((PlaybackSession) b).cancelled = true;
				return;
			case 12:
				{
					TrackingLiveData liveData = (TrackingLiveData) b;
					NullChecks.checkNotNullParameter(liveData, "this$0");
					// The observer is registered with the invalidation tracker only on the first
					// run, wrapped in a WeakObserver.
					if (liveData.registeredObserver.compareAndSet(false, true)) {
						InvalidationTracker invalidationTracker = liveData.database.invalidationTracker;
						invalidationTracker.getClass();
						TrackingObserver observer = liveData.observer;
						NullChecks.checkNotNullParameter(observer, "observer");
						invalidationTracker.addObserver(new InvalidationTracker.WeakObserver(invalidationTracker, observer));
					}
					AtomicBoolean invalid;
					boolean computed;
					do {
						AtomicBoolean computing = liveData.computing;
						// Only the thread that wins the computing flag computes; any other run
						// skips the work for this pass.
						boolean started = computing.compareAndSet(false, true);
						invalid = liveData.invalid;
						if (started) {
							try {
								Object value = null;
								computed = false;
								// Recomputes for as long as the invalid flag can be cleared, and
								// posts only the last value.
								while (invalid.compareAndSet(true, false)) {
									try {
										value = liveData.computeFunction.call();
										computed = true;
									} catch (Exception e) {
										// Compute failures are rethrown unchecked; the finally
										// block still clears computing so later runs are not
										// locked out.
										throw new RuntimeException("Exception while computing database live data.", e);
									}
								}
								if (computed) {
									liveData.postValue(value);
								}
							} finally {
								computing.set(false);
							}
						} else {
							computed = false;
						}
					} while (computed && invalid.get());
					return;
				}
			case 13:
				{
					ConstraintTrackingWorker worker = (ConstraintTrackingWorker) b;
					NullChecks.checkNotNullParameter(worker, "this$0");
					// Nothing happens if the result future already holds a cancellation.
					if (!(worker.h.value instanceof BaseFuture.Cancellation)) {
						// A missing or non-String value leaves the class name null, which ends in
						// failure below.
						Object className = worker.b.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
						if (className instanceof String) {
							workerClassName = (String) className;
						}
						NullChecks.checkNotNullExpressionValue(WorkLogger.get(), "get()");
						if (workerClassName != null && workerClassName.length() != 0) {
							// worker.i receives the created delegate; if it is null, the future is
							// set to failed.
							if ((worker.i = worker.b.f.a(worker.a, workerClassName, worker.e)) == null) {
								String tag = ConstraintTrackingSupport.TAG;
								ResultFuture<androidx.work.d_2.a_2> future = worker.h;
								NullChecks.checkNotNullExpressionValue(future, "future");
								ConstraintTrackingSupport._access$setFailed(future);
							} else {
								WorkManagerCore workManagerImpl = WorkManagerCore.getInstance(worker.a);
								NullChecks.checkNotNullExpressionValue(workManagerImpl, "getInstance(applicationContext)");
								WorkSpecStore workSpecDao = workManagerImpl.workDatabase.workSpecDao();
								String id = worker.b.a.toString();
								NullChecks.checkNotNullExpressionValue(id, "id.toString()");
								// If no spec exists for this worker's id, the future is set to
								// failed.
								WorkSpecEntry workSpec = workSpecDao.getWorkSpec(id);
								if (workSpec == null) {
									ResultFuture<androidx.work.d_2.a_2> future = worker.h;
									NullChecks.checkNotNullExpressionValue(future, "future");
									ConstraintTrackingSupport._access$setFailed(future);
								} else {
									TrackerSet trackers = workManagerImpl.trackers;
									NullChecks.checkNotNullExpressionValue(trackers, "workManagerImpl.trackers");
									ConstraintsTracker constraintsTracker = new ConstraintsTracker(trackers);
									kotlinx.coroutines.d_2 dispatcher = workManagerImpl.workTaskExecutor.getTaskCoroutineDispatcher();
									NullChecks.checkNotNullExpressionValue(dispatcher, "workManagerImpl.workTask\u2026r.taskCoroutineDispatcher");
									// The job returned by listen is wrapped in a listener on the
									// future that runs on a direct executor, that is, on whichever
									// thread completes the future.
									CompletableJob job = ConstraintsTracking.listen(constraintsTracker, workSpec, dispatcher, worker);
									worker.h.addListener(new androidx.activity.e_2(13, job), new DirectExecutor());
									// If the constraints are already met, the delegate starts and
									// its completion listener runs on the executor in worker.b.d;
									// if they are unmet, the result is retry.
									if (constraintsTracker.areAllConstraintsMet(workSpec)) {
										String tag = ConstraintTrackingSupport.TAG;
										try {
											androidx.work.d_2 delegate = worker.i;
											NullChecks.checkNotNull(delegate);
											BaseFuture startWork = delegate.c();
											NullChecks.checkNotNullExpressionValue(startWork, "delegate!!.startWork()");
											startWork.addListener(new DispatchRunnable(6, worker, startWork), worker.b.d);
										} catch (Throwable e) {
											String failTag = ConstraintTrackingSupport.TAG;
											// Under the lock in worker.f, the flag in worker.g
											// decides between retry and failure when the start
											// throws.
											synchronized (worker.f) {
												if (worker.g) {
													String retryTag = ConstraintTrackingSupport.TAG;
													ResultFuture<androidx.work.d_2.a_2> future = worker.h;
													NullChecks.checkNotNullExpressionValue(future, "future");
													ConstraintTrackingSupport._access$setRetry(future);
												} else {
													ResultFuture<androidx.work.d_2.a_2> future = worker.h;
													NullChecks.checkNotNullExpressionValue(future, "future");
													ConstraintTrackingSupport._access$setFailed(future);
												}
											}
										}
									} else {
										String tag = ConstraintTrackingSupport.TAG;
										ResultFuture<androidx.work.d_2.a_2> future = worker.h;
										NullChecks.checkNotNullExpressionValue(future, "future");
										ConstraintTrackingSupport._access$setRetry(future);
									}
								}
							}
						} else {
							String tag = ConstraintTrackingSupport.TAG;
							ResultFuture<androidx.work.d_2.a_2> future = worker.h;
							NullChecks.checkNotNullExpressionValue(future, "future");
							ConstraintTrackingSupport._access$setFailed(future);
						}
					}
					return;
				}
			case 14:
				{
					SessionController controller = (SessionController) b;
					SessionState sessionState = controller.getState(false);
					// Only a session in the ENDING phase moves to COMPLETED, and complete() is
					// called only while the connection is active.
					if (sessionState != null && sessionState.phase == Phase.ENDING) {
						sessionState.phase = Phase.COMPLETED;
						if (!controller.connection.isActive()) {
							Objects.toString(controller.sessionId);
						} else {
							controller.complete();
						}
					}
					return;
				}
			case 15:
				// Closes the stream without propagating an error.
				StreamUtils.closeQuietly((ByteArrayInputStream) b);
				return;
			default:
				((ViewUpdater) b).update();
				return;
		}
	}
}
