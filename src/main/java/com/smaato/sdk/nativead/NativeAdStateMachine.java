/*
 * Maps native-ad lifecycle events to the sequence of states each one passes through, for the
 * generic StateMachine base. statesForEvent supplies the state path for one event, and pickLater
 * keeps whichever of two events is declared later in NativeAd.Event. newInstance builds a machine
 * that starts in CREATED, while getInstance returns one shared machine whose initial and default
 * states are both DELETED.
 */
package com.smaato.sdk.nativead;

import androidx.annotation.NonNull;

import com.smaato.sdk.ad.StateMachine;
import com.smaato.sdk.flow.Flow;

class NativeAdStateMachine extends StateMachine {
    @NonNull
    static NativeAdStateMachine newInstance() {
        return new NativeAdStateMachine();
    }

    @NonNull
    @Override
    protected Flow<NativeAd.State> mapEventToState(Object event) {
        // The cast means an event of any other type fails with ClassCastException.
        return statesForEvent((NativeAd.Event) event);
    }

    @Override
    protected Object downEvent(Object prev, Object next) {
        return pickLater((NativeAd.Event) prev, (NativeAd.Event) next);
    }

    @NonNull
    public NativeAd.State defaultState() {
        return NativeAd.State.CREATED;
    }

    @NonNull
    @Override
    public NativeAd.State initialState() {
        return defaultState();
    }

    private NativeAdStateMachine() {
        super(NativeAd.State.values().length);
    }

    @NonNull
    protected static Flow<NativeAd.State> statesForEvent(@NonNull NativeAd.Event event) {
        if (event == null) {
            throw new NullPointerException("'event' specified as non-null is null");
        }
        // Each case lists states in the order they are reached; for example CLICK yields
        // PRESENTED, IMPRESSED, CLICKED then COMPLETED, so the path for a click passes through
        // presentation and impression first.
        switch (event) {
            case LOAD:
                return Flow.just(NativeAd.State.LOADED);
            case ADD_IN_VIEW:
                return Flow.just(NativeAd.State.LOADED, NativeAd.State.PRESENTED);
            case IMPRESSION:
                return Flow.just(NativeAd.State.PRESENTED, NativeAd.State.IMPRESSED);
            case CLICK:
                return Flow.just(NativeAd.State.PRESENTED, NativeAd.State.IMPRESSED, NativeAd.State.CLICKED, NativeAd.State.COMPLETED);
            case EXPIRE:
                return Flow.just(NativeAd.State.EXPIRED, NativeAd.State.DELETED);
            // Any event without its own case ends in DELETED alone.
            default:
                return Flow.just(NativeAd.State.DELETED);
        }
    }

    @NonNull
    protected static NativeAd.Event pickLater(@NonNull NativeAd.Event prev, @NonNull NativeAd.Event next) {
        if (prev == null) {
            throw new NullPointerException("'prev' specified as non-null is null");
        }
        if (next == null) {
            throw new NullPointerException("'next' specified as non-null is null");
        }
        // Enum compareTo follows declaration order, so the later-declared event wins; when both
        // are the same event, prev is returned.
        return next.compareTo(prev) > 0 ? next : prev;
    }

    /**
     * Shared machine that reuses the same event mappings but starts in, and defaults to, DELETED
     * instead of CREATED.
     */
    private static final NativeAdStateMachine instance = new NativeAdStateMachine() {
        @NonNull
        @Override
        protected Flow<NativeAd.State> mapEventToState(Object event) {
            return NativeAdStateMachine.statesForEvent((NativeAd.Event) event);
        }

        @Override
        protected Object downEvent(Object prev, Object next) {
            return NativeAdStateMachine.pickLater((NativeAd.Event) prev, (NativeAd.Event) next);
        }

        @NonNull
        @Override
        public NativeAd.State initialState() {
            return NativeAd.State.DELETED;
        }

        @NonNull
        @Override
        public NativeAd.State defaultState() {
            return NativeAd.State.DELETED;
        }
    };

    /**
     * Unlike newInstance, this returns the same object on every call.
     */
    static NativeAdStateMachine getInstance() {
        return instance;
    }
}
