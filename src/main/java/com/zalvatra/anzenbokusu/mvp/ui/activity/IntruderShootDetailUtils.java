package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.IntruderShootDetailPresenter;

public final class IntruderShootDetailUtils {
	/**
	 * Writes p straight into the activity's mPresenter field without a null check.
	 */
	public static void setPresenter(IntruderShootDetailActivity instance, IntruderShootDetailPresenter p) {
		instance.mPresenter = p;
	}
}
