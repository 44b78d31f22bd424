package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

class SetCoverActivityObserver implements Observer<List<FileInfo>> {
    final SetCoverActivity activity;

    SetCoverActivityObserver(SetCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.presenter6.addDisposable(d);
    }

    @Override
    public void onNext(List<FileInfo> list) {
        // The rows get item type 0 before the items are appended to the adapter.
        activity.setItemTypes(list, 0);
        activity.adapter.addData(list);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e.toString());
        // Already loaded items stay; only the load-more state changes.
        activity.adapter.loadMoreFail();
    }

    @Override
    public void onComplete() {
        // The loading state is always cleared first. loadMoreEnd follows only when no page is left.
        activity.adapter.loadMoreComplete();
        if(!activity.hasMorePages()) {
            activity.adapter.loadMoreEnd();
        }
    }
}
