package com.zalvatra.anzenbokusu.base;

/**
 * Base of the empty-state pages: a BaseFragment whose subclasses use only getLayoutId, initData,
 * initListener and verifyAppIntegrity.
 */
public abstract class BaseEmptyStateFragment extends BaseFragment {
}
