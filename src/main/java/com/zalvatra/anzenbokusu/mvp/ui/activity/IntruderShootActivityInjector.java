/*
 * Fills two fields of an IntruderShootActivity from outside: the adapter goes into adapter and the
 * presenter into presenter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter;

import unnamed.IntruderShootPresenter;

public final class IntruderShootActivityInjector {
    /**
     * Plain field write with no null check; the two setters touch different fields, so they may
     * run in either order.
     */
    public static void setAdapter(IntruderShootActivity intruderShootActivity,
        IntruderShootAdapter intruderShootAdapter) {
        intruderShootActivity.adapter = intruderShootAdapter;
    }

    public static void setPresenter(IntruderShootActivity intruderShootActivity,
        IntruderShootPresenter intruderShootPresenter) {
        intruderShootActivity.presenter = intruderShootPresenter;
    }
}
