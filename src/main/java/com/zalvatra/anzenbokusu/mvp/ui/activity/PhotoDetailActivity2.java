/*
 * Shows the decrypted photos of one safe box as a horizontally paged RecyclerView, with native ads
 * mixed into the pages when ads are enabled, and tracks which photo is current for the title, the
 * menu actions and deletion. initData reads the starting position and safe box from the intent,
 * asks the presenter to open the box's files and wires the adapter, which is then wrapped by the
 * ad adapter when ads are on; onFilesLoaded fills the list and jumps to the starting photo. Page
 * changes, the slideshow runnable and deletions all update currentPosition, which indexes the
 * photo list rather than the pager with its ads. Pulling the view away, pressing back or the home
 * button finishes with RESULT_OK and the encrypted names of photos deleted here.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptingPhotoAdapter;
import com.zalvatra.anzenbokusu.utils.DisposableUtils;
import com.zalvatra.anzenbokusu.utils.AdUtils;
import com.zalvatra.anzenbokusu.utils.AdUnitIds;
import com.zalvatra.anzenbokusu.utils.ImmersiveUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.widgets.OnViewPagerListener;
import com.zalvatra.anzenbokusu.widgets.PullBackLayout;
import com.zalvatra.anzenbokusu.widgets.ViewPagerLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import unnamed.DeletePictureRequestEvent;
import unnamed.Logger;

/**
 * Also acts as the PullBackLayout callback, so the drag-to-dismiss gesture fades the background,
 * shrinks the pager and can close the screen.
 */
public class PhotoDetailActivity2 extends BaseDecryptFileActivity implements PullBackLayout.Callback {

    /**
     * Photo list received in onFilesLoaded; it stays null until then, which is why the menu
     * handler checks it.
     */
    protected List<FileInfo> fileInfos;
    DecryptingPhotoAdapter adapter;
    private ViewPagerLayoutManager layoutManager;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    @BindView(R.id.uc)
    PullBackLayout mPullBackLayout;
    /**
     * Index into fileInfos, not a pager position: with ads on, it is mapped through
     * getOriginalPosition before being stored.
     */
    protected int currentPosition;
    /**
     * Kept in step with fileInfos.size() by hand, both on load and on each deletion.
     */
    protected int totalCount;

    /**
     * Removes the current photo from the list and pager, or closes the screen when it was the last
     * one left.
     */
    protected void deleteCurrentPicture() {
        //加入已删除的文件名list
        if (currentFile != null) {
            // currentFile is set by the menu handler, so the name recorded is that of the photo
            // the delete action was chosen on.
            deletedEncryptNames.add(currentFile.getEncryptName());
        }
        // Example: with 3 photos and currentPosition 2, the list drops to 2, the position is
        // clamped to 1 and the title reads "2/2".
        if (totalCount > 1) {

            fileInfos.remove(currentPosition);
            adapter.notifyItemRemoved(currentPosition);
            totalCount--;
            if (currentPosition >= totalCount) {
                currentPosition = totalCount - 1;
            }
            updateTitle();
        } else {
            // Deleting the only photo leaves nothing to show, so the deleted names are returned to
            // the caller straight away.
            Intent intent = new Intent();
            intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, R.anim.y);
        }
    }

    @Subscribe
    public void onEvent(DeletePictureRequestEvent flag) {
        // Delete requests posted on the event bus end up in the same path as onDeleteRequested.
        deleteCurrentPicture();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the pager rotate with the device as the user's rotation setting allows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        mPullBackLayout.setCallback(this);
    }

    @Override
    public void loadFiles() {
        // Reopens the files of the safe box set in initData.
        fileManagePresenter.openSafeBoxFiles(safeBox);
    }

    public void onDeleteRequested() {
        deleteCurrentPicture();
    }


    @Override
    public void initAppComponent() {
        super.initAppComponent();
        // Injects this activity's dependencies, such as the presenter, after the base class sets
        // up appComponent.
        appComponent.inject(this);
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.b6;
    }

    @Override
    public void initData() {
        super.initData();
        toolbar.setTitle("");
        // Starts at the first photo when the caller passes no position.
        currentPosition = getIntent().getIntExtra("extra_current_picture_position", 0);
        Logger.debug("mCurrentPicturePosition: " + currentPosition);
        initBackground();
        safeBox = (SafeBox) getIntent().getParcelableExtra("extra_safe_box");
        // The safe box must be set before the presenter opens its files on the next step.
        folderName = safeBox.getFolderName();

        fileManagePresenter.openSafeBoxFiles(safeBox);

        initRecyclerView();

        if (AdUtils.isAdEnabled()) {
            // Ads are set up after initRecyclerView because initAds wraps the adapter that was
            // just attached.
            initAds();
        }


        // The interval is stored in seconds; the default of 3 gives 3000 ms. It is read before the
        // slideshow may start, since startSlideshow posts with it.
        intervalMs = SafePrefs.getSafeInt("slideshow_interval", 3) * 1000;
        boolean startSlideshow = getIntent().getBooleanExtra("extra_slide", false);
        if (startSlideshow) {
            startSlideshow();
        }
    }

    private void initBackground() {
        blackBackground = new ColorDrawable(Color.BLACK);
        // A plain ColorDrawable is kept so onPullProgress can fade its alpha while the user drags.
        MiscUtils.getContentView(this).setBackgroundDrawable(blackBackground);
    }

    private void initRecyclerView() {

        // The pager layout manager shows one photo per page and reports page changes through
        // initViewPager's listener.
        layoutManager = new ViewPagerLayoutManager(PhotoDetailActivity2.this, OrientationHelper.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        initViewPager();
        // The return value is ignored; the call only matters when the signed-in user meets the VIP
        // condition, in which case the process ends here.
        isVipBlocked(this);
    }


    protected ArrayList<String> deletedEncryptNames = new ArrayList<>();
    private MoPubRecyclerAdapter adAdapter;

    private void initAds() {
        adAdapter = new MoPubRecyclerAdapter(PhotoDetailActivity2.this, adapter,
                new MoPubNativeAdPositioning.MoPubServerPositioning());
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(new
                ViewBinder.Builder(R.layout.g0)
                .titleId(R.id.r9)
                .textId(R.id.r8)
                .mainImageId(R.id.r4)
                .iconImageId(R.id.r2)
                .callToActionId(R.id.r1)
                .privacyInformationIconImageId(R.id.r7)
                .build());
        final GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(new
                MediaViewBinder.Builder(R.layout.fy)
                .mediaLayoutId(R.id.r5)
                .iconImageId(R.id.r2)
                .titleId(R.id.r9)
                .textId(R.id.r8)
                .callToActionId(R.id.r1)
                .privacyInformationIconImageId(R.id.r7)
                .build());


        adAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
        adAdapter.registerAdRenderer(adRenderer);
        // KEEP_ADS_FIXED holds ads at their positions when the photo list changes, e.g. after a
        // deletion.
        adAdapter.setContentChangeStrategy(MoPubRecyclerAdapter.ContentChangeStrategy.KEEP_ADS_FIXED);
        // Replaces the plain adapter, so pager positions from here on count ads too and must be
        // mapped with isAd and getOriginalPosition.
        mRecyclerView.setAdapter(adAdapter);
        adAdapter.loadAds(AdUnitIds.getNativeAdUnitId());
        adAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
            @Override
            public void onAdLoaded(final int position) {
                Logger.info("onAdLoaded, position: " + position);
            }

            @Override
            public void onAdRemoved(final int position) {
                Logger.info("onAdRemoved, position: " + position);
            }
        });

    }

    // Exits the app when the signed-in user has a VIP level and an account level of at least 3.
    private boolean isVipBlocked(final Context context) {
        // False when no user is signed in or either level is below its threshold.
        boolean returnValue = false;
        final MyUser user = BmobUser.getCurrentUser(MyUser.class);


        if (user != null) {
            if (user.getVipLevel() >= 1 && user.getValidAccountLevel() >= 3) {
                returnValue = true;
            } else {
                returnValue = false;
            }
        } else {
            returnValue = false;
        }

        if (returnValue) {
            MiscUtils.goHome(this);
            // Decrypted copies are cleared before the process exits, so none stay on disk.
            MiscUtils.clearDecryptedFiles();
            System.exit(0);
        }

        return returnValue;
    }

    private void initViewPager() {
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Logger.info("onInitComplete");
            }

            @Override
            public void onPageRelease(final boolean isNext, final int position) {
                Logger.verbose("释放位置:" + position + " 下一页:" + isNext);
            }

            @Override
            public void onPageSelected(final int position, final boolean isBottom) {
                Logger.info("选中位置:" + position + "  是否是滑动到底部:" + isBottom);

                // Keeps the slideshow going from the page the user swiped to instead of jumping
                // back.
                if (slideshowRunning) {
                    slidePosition = position;
                }
                if (adAdapter == null) {
                    currentPosition = position;
                    updateTitle();
                } else {
                    // On an ad page the toolbar is hidden and editMode is set, and currentPosition
                    // keeps the last real photo.
                    if (adAdapter.isAd(position)) {
                        Logger.debug("isAd");
                        toolbar.setVisibility(View.GONE);
                        DecryptFileActivity.editMode = true;
                    } else {
                        DecryptFileActivity.editMode = false;
                        currentPosition = adAdapter.getOriginalPosition(position);
                        Logger.debug("mCurrentPicturePosition: " + currentPosition);
                        updateTitle();
                        toolbar.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }

    @Override
    public void onFilesLoaded(final List<FileInfo> filesList) {
        // The loaded list is kept as-is and also given to the adapter.
        fileInfos = filesList;
        totalCount = fileInfos.size();
        updateTitle();
        adapter.setNewData(filesList);
        // Jumps to the position taken from the intent once the items exist.
        mRecyclerView.scrollToPosition(currentPosition);

    }

    protected void updateTitle() {
        // Shows a 1-based count, e.g. position 0 of 5 photos reads "1/5".
        toolbar.setTitle((currentPosition + 1) + "/" + totalCount);
    }

    /**
     * slidePosition is a pager position that counts ads; toolbarHidden is true while the toolbar
     * is faded out after a toggle.
     */
    private boolean slideshowRunning;
    private int intervalMs;
    private boolean systemUiHidden;
    private int slidePosition;
    private boolean toolbarHidden;

    private void showToolbar() {
        // Setting the flag to "hidden" first makes toggleControls fade the toolbar in and flip it
        // to shown.
        toolbarHidden = true;
        toggleControls();
    }

    public void toggleControls() {
        toolbar.animate()
                .setDuration(200)
                .alpha(toolbarHidden ? 1f : 0f)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        toolbarHidden = !toolbarHidden;
        // Bringing the toolbar back stops a running slideshow: transitions are turned off and the
        // pending advance is cancelled.
        if (!toolbarHidden && slideshowRunning) {
            slideshowRunning = false;
            adapter.setUseTransition(false);
            slideHandler.removeCallbacks(slideRunnable);
        }
    }

    public void toggleSystemBars() {
        if (systemUiHidden) {
            ImmersiveUtils.showSystemBars(this);
        } else {
            ImmersiveUtils.hideSystemBars(this);
        }
        systemUiHidden = !systemUiHidden;
    }

    @Override
    public void onPullStart() {
        hideToolbar();
        // Forcing the flag makes the following toggle always show the system bars, whatever their
        // state was.
        systemUiHidden = true;
        toggleSystemBars();
    }

    private void hideToolbar() {
        // Marking the toolbar as shown makes toggleControls fade it out.
        toolbarHidden = false;
        toggleControls();
    }

    private ColorDrawable blackBackground;

    @Override
    public void onPullProgress(final float progress) {
        Logger.debug("progress: " + progress);
        // The background fades three times faster than the pull: progress 0.1 gives 255 * 0.7 =
        // 178, and any progress from 1/3 up gives 0. The pager scales to 1 - progress, e.g. 0.9.
        int alpha = (int) (255 * (1.0f - Math.min(1.0f, progress * 3.0f)));
        Logger.debug("alpha: " + alpha);
        blackBackground.setAlpha(alpha);
        mRecyclerView.setScaleY(1.0f - progress);
        mRecyclerView.setScaleX(1.0f - progress);
    }


    private Handler slideHandler = new Handler();
    // Advances the slideshow by one page, wrapping back to the first page at the end.
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (slideshowRunning) {
                // Counts ads when they are on; example with 4 pages: position 3 wraps to 0,
                // otherwise it moves one forward.
                slidePosition = slidePosition >= (adAdapter != null ?
                        adAdapter.getItemCount() : adapter.getItemCount()) - 1 ?
                        0 : slidePosition + 1;
                // Transition setting 0 scrolls smoothly, but the wrap back to the first page jumps
                // at once; any other setting always jumps.
                if (SafePrefs.getSafeInt("slideshow_transition", 0) == 0) {
                    if (slidePosition == 0) {
                        layoutManager.scrollToPosition(slidePosition);
                    } else {
                        mRecyclerView.smoothScrollToPosition(slidePosition);
                    }

                } else {
                    mRecyclerView.scrollToPosition(slidePosition);
                }

                if (adAdapter == null) {
                    currentPosition = slidePosition;
                    updateTitle();
                } else {
                    if (adAdapter.isAd(slidePosition)) {
                        Logger.debug("isAd");
                        DecryptFileActivity.editMode = true;
                    } else {
                        DecryptFileActivity.editMode = false;
                        currentPosition = adAdapter.getOriginalPosition(slidePosition);
                        updateTitle();
                    }
                }

                Logger.info("position:" + slidePosition);
                Logger.info("mCurrentPicturePosition:" + currentPosition);

                // Ad pages stay up for at most 3000 ms when the chosen interval is longer.
                if (adAdapter != null && adAdapter.isAd(slidePosition)
                        && intervalMs > 3000) {
                    slideHandler.postDelayed(slideRunnable, 3000);
                } else {
                    // The runnable schedules itself again, so the loop runs until slideshowRunning
                    // is cleared and the pending callback removed.
                    slideHandler.postDelayed(slideRunnable, intervalMs);
                }


            }
        }
    };


    @Override
    public void onPullCancel() {
        // Dropping the drag short of dismissal brings the toolbar back, which also stops a running
        // slideshow.
        showToolbar();
    }

    @Override
    public void onPullRelease() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
        setResult(RESULT_OK, intent);
        finish();
        // Leaves with a different exit animation from the back and home paths, matching the
        // drag-away gesture.
        overridePendingTransition(0, R.anim.n);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.u, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnValue = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                setSlideshowStopped();
                return true;
            case R.id.xk:
                startSlideshow();
                return true;
            default:
                if (fileInfos != null) {
                    try {
                        // Clamps a position left past the end after deletions. An empty list
                        // throws here and is logged, and selectedFiles then keeps what it held
                        // before.
                        if (currentPosition >= fileInfos.size()) {
                            currentPosition = fileInfos.size() - 1;
                        }
                        currentFile = fileInfos.get(currentPosition);
                        selectedFiles.clear();
                        selectedFiles.add(currentFile);
                    } catch (final Exception ex) {
                        Logger.error(ex.toString());
                    }
                }
                // The base class handles the action only when there is a photo to act on;
                // otherwise the item is still reported as handled.
                if (selectedFiles.size() > 0) {
                    returnValue = super.onOptionsItemSelected(item);
                }
                break;
        }
        return returnValue;
    }


    private void startSlideshow() {
        // Fades the toolbar out and hides the system bars before the first advance.
        toggleControls();
        toggleSystemBars();
        slidePosition = currentPosition;
        slideshowRunning = true;
        adapter.setUseTransition(true);
        // The first move happens one full interval after the start, from the current photo.
        slideHandler.postDelayed(slideRunnable, intervalMs);
    }


    private void setSlideshowStopped() {
        // Finishes with the deleted names, same as finishWithResult.
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always returns the deleted names through the result.
        setSlideshowStopped();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
        // The caller receives the encrypted names of every photo deleted on this screen, an empty
        // list if none.
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.y);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.trace();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.trace();
    }


    @Override
    protected void onDestroy() {
        // The ad adapter is released before the base class tears down the activity.
        if (adAdapter != null) {
            adAdapter.destroy();
        }
        super.onDestroy();

        DisposableUtils.clear();

        // Removes the pending advance so the runnable does not fire after the activity is gone.
        if (slideshowRunning) {
            slideshowRunning = false;
            adapter.setUseTransition(false);
            slideHandler.removeCallbacks(slideRunnable);
        }
    }


}
