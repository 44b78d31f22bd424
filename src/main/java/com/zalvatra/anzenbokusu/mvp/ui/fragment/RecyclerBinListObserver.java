package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Appends a loaded page of recycler bin files to the fragment's list.
 */
class RecyclerBinListObserver implements Observer<List<FileInfo>> {

  final RecyclerBinFragment fragment;

  RecyclerBinListObserver(RecyclerBinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSubscribe(Disposable d) {
    fragment.addSubscription(d);
  }

  @Override
  public void onNext(List<FileInfo> fileInfos) {
    fragment.setItemType(fileInfos, 1);
    fragment.adapter.addData(fileInfos);
    // allLoaded is true only when the list size equals the total exactly. Otherwise the else
    // branch always sets it false.
    if (fragment.adapter.getData().size() == fragment.getTotalCount()) {
      fragment.allLoaded = true;
    }else {
    if (fragment.adapter.getData().size() != fragment.getTotalCount()) {
      fragment.allLoaded = false;
    }}
    fragment.getActivity().invalidateOptionsMenu();
    // One unselected flag is added per new item, so checkedStates stays aligned with the appended
    // rows.
    for (int i = 0; i < fileInfos.size(); i++) {
      fragment.checkedStates.add(false);
    }
  }

  @Override
  public void onComplete() {
    fragment.adapter.loadMoreComplete();
    // loadMoreEnd follows loadMoreComplete only after the last page.
    if (fragment.allLoaded) {
      fragment.adapter.loadMoreEnd();
    }
  }

  @Override
  public void onError(Throwable e) {
    Logger.error(e.toString());
    fragment.adapter.loadMoreFail();
  }
}
