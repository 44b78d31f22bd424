/*
 * Shows the hidden apps as lettered sections in a list with a letter side bar. A presenter loads
 * the list, passing whether the host is premium, and reports back through the view callbacks.
 * Those callbacks post their UI work onto the recycler view. initAppComponent must run before
 * attachView and initView, because both use the presenter and adapter without null checks.
 * Successful results and restores both trigger a fresh load.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.List;

import unnamed.HideAppSectionPresenter;
import unnamed.HideAppSectionView;

/**
 * The hidden apps grouped by first letter, in the plain (not drag-sortable) mode that
 * SafeBoxActivity picks when "app_hide_sort_mode_drag" is off. The side bar jumps to a letter and
 * the button adds apps to hide.
 */
public class AppHideFragment extends BaseFragment implements HideAppSectionView {

    RecyclerView mRecyclerView;
    LinearLayout mProgressGroup;
    FloatingActionButton mFabBtn;
    FrameLayout mBackground;
    SideBar mSideBar;
    TextView mProgressMsgTv;
    int mTextColorBlack;

    /**
     * Both are dereferenced without null checks in attachView, initView and the callbacks, so
     * injection must set them first.
     */
    AppHideAdapter appHideAdapter;
    HideAppSectionPresenter appHidePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_hide;
    }

    @Override
    public void initAppComponent() {
        fragmentComponent.inject(this);
    }

    @Override
    public void attachView() {
        appHidePresenter.attachView(this);
        basePresenter = appHidePresenter;
    }

    @Override
    public void initView(View view) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(appHideAdapter);
        // Scans linearly for the first header whose text equals the touched letter. For data
        // [header A, app, header C] and letter C it scrolls index 2 to the top with offset 0. If
        // no header matches, the list does not move.
        mSideBar.setOnTouchingLetterChangedListener(letter -> {
            List<HideAppSection> sections = appHideAdapter.getData();
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i).isHeader && letter.equals(sections.get(i).header)) {
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        });
    }

    @Override
    public void initData() {
        loadAppList();
    }

    /**
     * Returns false when the fragment is hosted elsewhere or detached, since a null activity fails
     * instanceof.
     */
    private boolean isPremium() {
        return getActivity() instanceof SafeBoxActivity && ((SafeBoxActivity) getActivity()).mIsPremium;
    }

    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), AddHideAppActivity.class);
        // Passes the host's premium flag on to the add screen.
        intent.putExtra("extra_mock_space_premium", isPremium());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so theme changes made elsewhere show up on return.
        appHideAdapter.refreshTheme();
    }

    @Override
    public void loadAppList() {
        appHidePresenter.loadAppList(isPremium());
    }

    @Override
    public void showSections(List<HideAppSection> hideAppSections) {
        // The presenter delivers on its io thread.
        mRecyclerView.post(() -> {
            // Hides the progress before swapping in the data, so an empty list does not stay
            // covered.
            mProgressGroup.setVisibility(View.GONE);
            appHideAdapter.setNewData(hideAppSections);
        });
    }

    @Override
    public void showProgress(int progress) {
        mRecyclerView.post(() -> {
            mProgressGroup.setVisibility(View.VISIBLE);
            // Shows the raw number as a percentage, e.g. 40 becomes "40%".
            mProgressMsgTv.setText(progress + "%");
        });
    }

    @Override
    public void hideProgress() {
        mRecyclerView.post(() -> mProgressGroup.setVisibility(View.GONE));
    }

    @Override
    public void showSectionResult(boolean success, int code, String msg) {
        // The code is ignored, and the message is toasted either way. Only a success reloads the
        // list.
        mRecyclerView.post(() -> {
            ToastUtils.showShort(msg);
            if (success) {
                loadAppList();
            }
        });
    }

    @Override
    public void showRestoredCount(int count) {
        // The count is ignored. Any restore just reloads the whole list.
        mRecyclerView.post(this::loadAppList);
    }

    @Override
    public void applyNightMode() {
        // Unlike the callbacks above, this is not posted, and notifyDataSetChanged must run on the
        // main thread, so callers must already be on it.
        appHideAdapter.refreshNightTheme();
        appHideAdapter.notifyDataSetChanged();
    }

    /**
     * This callback and those below it do nothing in this plain list mode.
     */
    @Override
    public void showSectionCount(int count) {
    }

    @Override
    public void setEditMode(boolean isEdit) {
    }

    @Override
    public void showSelectedItems(int count) {
    }

    @Override
    public void setSelectAll(boolean isSelectedAll) {
    }

    @Override
    public void showHiddenCount(int count) {
    }

    @Override
    public void showSectionTitle(String title, int position) {
    }
}
