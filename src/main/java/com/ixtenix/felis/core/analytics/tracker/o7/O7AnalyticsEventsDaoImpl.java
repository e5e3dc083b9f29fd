package com.ixtenix.felis.core.analytics.tracker.o7;

import adapters.DeletionAdapter;
import adapters.InsertionAdapter;

import analytics.ClearAllCallable;
import analytics.DeleteEventCallable;
import analytics.EventsAdapter;
import analytics.InsertEventCallable;
import analytics.QueryCallable;
import analytics.tracker.SendBatchCoroutine;
import analytics.tracker.SendContinuation;
import analytics.tracker.TrackerSendContinuation;

import android.os.CancellationSignal;

import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase_Impl;

import app.billing.dao.DatabaseTask;

import java.util.List;

import op.c_2;

import s6.f_2;
import s6.q_2;
import s6.t_2;

import tasks.TransactionTask;

/**
 * Each method hands its work to __db as a callable or task and returns whatever the helper returns
 * for the continuation.
 */
public final class O7AnalyticsEventsDaoImpl implements O7AnalyticsEventsDao {
    public final FelisDatabase_Impl __db;

    public final InsertionAdapter __insertionAdapterOfO7AnalyticsEvent;

    public final DeletionAdapter __deletionAdapterOfO7AnalyticsEvent;

    public O7AnalyticsEventsDaoImpl(FelisDatabase_Impl database) {
        this.__db = database;
        this.__insertionAdapterOfO7AnalyticsEvent = new InsertionAdapter(database, 1);
        new EventsAdapter(database);
        this.__deletionAdapterOfO7AnalyticsEvent = new DeletionAdapter(database, 3);
    }

    @Override
    public final Object insertEvent(final O7AnalyticsEvent event, final int limit,
            final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        final InsertEventCallable _callable = new InsertEventCallable(this, event, limit);
        return q_2.b(__db, _callable, continuation);
    }

    @Override
    public final Object deleteEvents(final List events,
            final DefaultImplsListContinuation continuation) {
        final DatabaseTask _task = new DatabaseTask(2, this, events);
        return f_2.b(__db, _task, continuation);
    }

    @Override
    public final Object deleteEvent(final O7AnalyticsEvent event,
            final DefaultImplsContinuation continuation) {
        final DeleteEventCallable _callable = new DeleteEventCallable(this, event);
        return f_2.b(__db, _callable, continuation);
    }

    @Override
    public final Object insertAll(final SendBatchCoroutine events,
            final kotlin.coroutines.Continuation continuation) {
        final TransactionTask _task = new TransactionTask(2, this, events);
        return q_2.b(__db, _task, continuation);
    }

    @Override
    public final Object clearAll(final DefaultImplsContinuation continuation) {
        final ClearAllCallable _callable = new ClearAllCallable(this);
        return f_2.b(__db, _callable, continuation);
    }

    @Override
    public final Object getEvents(final int limit, final TrackerSendContinuation continuation) {
        // Returns the oldest events by seqNum first, at most limit rows.
        final String _sql = "SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (?)";
        // The first argument equals the number of ? placeholders: 1 here, 0 in the queries below.
        final t_2 _statement = t_2.c(1, _sql);
        // Bind indexes start at 1.
        int _argIndex = 1;
        _statement.t(_argIndex, limit);
        // Each query gets its own CancellationSignal, so cancelling one call leaves the others
        // running.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final QueryCallable _callable = new QueryCallable(this, _statement, 1);
        return f_2.a(__db, _cancellationSignal, _callable, continuation);
    }

    @Override
    public final Object getEventCount(final c_2 continuation) {
        // COUNT(*) gives 0 on an empty table, not null.
        final String _sql = "SELECT COUNT(*) FROM o7_analytics_events";
        final t_2 _statement = t_2.c(0, _sql);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final DatabaseTask _task = new DatabaseTask(3, this, _statement);
        return f_2.a(__db, _cancellationSignal, _task, continuation);
    }

    @Override
    public final Object hasImmediateEvents(final SendContinuation continuation) {
        // EXISTS always yields 1 or 0 and stops at the first row with immediate equal to 1.
        final String _sql = "SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)";
        final t_2 _statement = t_2.c(0, _sql);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final QueryCallable _callable = new QueryCallable(this, _statement, 0);
        return f_2.a(__db, _cancellationSignal, _callable, continuation);
    }
}
