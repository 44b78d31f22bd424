/*
 * Shows the premium upgrade screen, with its views injected through the BindView annotations.
 * initData hides the button's progress bar and shows the free-upgrade text only when the starting
 * intent carries "free_update_account" set to true. onViewClicked sends the upgrade button to
 * PremiumUpgradeActivity and the free-upgrade text to the rating dialog.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufakelite.R;

import butterknife.BindView;

/**
 * Lists the premium features and leads to the purchase screen. Opened with "free_update_account"
 * it also offers the free upgrade, which goes through the rating dialog.
 */
public class UpdateAccountActivity extends BaseActivity {

    /**
     * Each field receives the view with the annotated id when the activity is bound, so the
     * declared class must match that view in activity_update_account.
     */
    @BindView(R.id.eq)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.a1k)
    Button mUpdateAccountBtn;
    @BindView(R.id.de)
    ProgressBar mButtonPb;
    @BindView(R.id.ky)
    TextView mFreeUpdateTv;
    @BindView(R.id.rh)
    ImageView mNoAdvertisementIv;
    @BindView(R.id.zs)
    ImageView mThemeChangeIv;
    @BindView(R.id.ml)
    ImageView mIntruderShootIv;
    @BindView(R.id.vs)
    ImageView mRockCloseIv;
    @BindView(R.id.qn)
    ImageView mMockSpacePasswordIv;
    @BindView(R.id.un)
    ImageView mRandomKeyboardIv;
    @BindView(R.id.bz)
    ImageView mAppLockFakeIv;
    @BindView(R.id.i_)
    ImageView mEncryptFolderIv;
    @BindView(R.id.zw)
    ImageView mTimePasswordIv;
    @BindView(R.id.g9)
    ImageView mCustomWallpaperIv;
    @BindView(R.id.lu)
    ImageView mHideAppUnlimitedIv;
    @BindView(R.id.jl)
    ImageView mFakeIconPremiumIv;
    @BindView(R.id.ke)
    ImageView mFingerprintIv;
    @BindView(R.id.w6)
    ImageView mScreenShootsIv;
    @BindView(R.id.fe)
    ImageView mCreateFolderLimitIv;
    @BindView(R.id.fd)
    RelativeLayout mCreateFolderLimitGroup;
    @BindView(R.id.lt)
    RelativeLayout mHideAppUnlimitedGroup;
    @BindView(R.id.jj)
    RelativeLayout mFakeIconPremiumGroup;
    @BindView(R.id.by)
    RelativeLayout mAppLockFakeGroup;
    @BindView(R.id.g7)
    TextView mCustomWallpaperDetailTv;
    @BindView(R.id.i9)
    RelativeLayout mEncryptFolderGroup;
    @BindView(R.id.um)
    RelativeLayout mRandomKeyboardGroup;
    @BindView(R.id.g8)
    RelativeLayout mCustomWallpaperGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_account;
    }

    @Override
    public void initData() {
        // The progress bar starts hidden.
        mButtonPb.setVisibility(View.GONE);
        // An absent extra reads as false, so the free-upgrade text is shown only when the caller
        // sets the extra to true, and it is removed from layout otherwise.
        mFreeUpdateTv.setVisibility(getIntent().getBooleanExtra("free_update_account", false) ? View.VISIBLE : View.GONE);
    }

    /**
     * Branches on the clicked view's id; a view with any other id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a1k:
                // The upgrade button opens the purchase screen.
                openActivity(PremiumUpgradeActivity.class);
                break;
            case R.id.ky:
                // The free-upgrade text leads to the rating dialog instead of a purchase.
                showRateDialog();
                break;
        }
    }
}
