package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.IntruderShootPresenter;

public final class IntruderShootDetailUtils {
	/**
	 * Writes p straight into the activity's presenter field without a null check.
	 */
	public static void setPresenter(IntruderShootDetailActivity instance, IntruderShootPresenter p) {
		instance.presenter = p;
	}
}
