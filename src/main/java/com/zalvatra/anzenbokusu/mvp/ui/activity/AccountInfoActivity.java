/*
 * Shows the account of the current Bmob user and routes the taps on its rows. initData points
 * logTag at the collapsing toolbar and then fills the views through refreshAccountInfo, which
 * reads the current user again on each call. unbindDevice sends an update of that user's row with
 * an AccountInfoImeiUpdateListener built on this activity. dismissLoading and logoutAndFinish are
 * package-private, so classes of this package such as that listener can call them.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.graphics.BitmapFactory;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.RelativeTimeUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.Date;

import butterknife.BindView;

/**
 * The signed-in Bmob account: name, email, VIP level and end time, with the upgrade, device
 * unbind and logout entries. AccountInfoImeiUpdateListener reports the unbind.
 */
public class AccountInfoActivity extends BaseActivity {

    @BindView(R.id.a2)
    TextView mAccountNameTv;
    @BindView(R.id.t)
    TextView mAccountEmailTv;
    @BindView(R.id.a2a)
    ImageView mVipMarkIv;
    @BindView(R.id.eq)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.a2_)
    TextView mVipEndTimeTv;
    @BindView(R.id.a4)
    TextView mAccountStatusTv;
    @BindView(R.id.a16)
    RelativeLayout mUnbindGroup;
    @BindView(R.id.r)
    ImageView mAccountAvatarIv;
    @BindView(R.id.at)
    LinearLayout mActiveCodeGroup;
    @BindView(R.id.a17)
    View mUnbindGroupLine;
    @BindView(R.id.mx)
    LinearLayout mJoinQqGroup;
    @BindView(R.id.a1l)
    RelativeLayout mUpdateAccountGroup;
    @BindView(R.id.a1n)
    View mUpdateAccountLine;
    @BindView(R.id.a15)
    TextView mUnbindDetailTv;

    /**
     * Anchor view for the listeners' snackbars.
     */
    View logTag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    public void initData() {
        logTag = mCollapsingToolbar;
        refreshAccountInfo();
    }

    /**
     * Returns after finish when no user is signed in, so none of the lines below runs against a
     * null user. The VIP level is compared as a number: a level at or above ACCOUNT_ADVANCED_TIME
     * shows the mark, only exactly ACCOUNT_ADVANCED_TIME shows the end time, and any level below
     * ACCOUNT_ADVANCED_LIFELONG keeps the upgrade row and its line.
     */
    void refreshAccountInfo() {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        if (user == null) {
            finish();
            return;
        }
        mAccountNameTv.setText(user.getUsername());
        mAccountEmailTv.setText(user.getEmail());
        boolean vip = user.getVipLevel() >= MyUser.ACCOUNT_ADVANCED_TIME;
        mVipMarkIv.setVisibility(vip ? View.VISIBLE : View.GONE);
        mAccountStatusTv.setText(SafeBoxActivity.getVipLevelName(this, user));
        mVipEndTimeTv.setVisibility(user.getVipLevel() == MyUser.ACCOUNT_ADVANCED_TIME ? View.VISIBLE : View.GONE);
        // The end date is formatted for every user, also when the view was just hidden; Date reads
        // getVipEndTime as epoch milliseconds.
        mVipEndTimeTv.setText(RelativeTimeUtils.dateFormat.format(new Date(user.getVipEndTime())));
        // Lifelong accounts have nothing left to upgrade.
        boolean upgradable = user.getVipLevel() < MyUser.ACCOUNT_ADVANCED_LIFELONG;
        mUpdateAccountGroup.setVisibility(upgradable ? View.VISIBLE : View.GONE);
        mUpdateAccountLine.setVisibility(upgradable ? View.VISIBLE : View.GONE);
        // decodeFile yields null when no avatar file can be decoded, which leaves the image view
        // empty.
        mAccountAvatarIv.setImageBitmap(BitmapFactory.decodeFile(StoragePaths.getAvatarPath()));
    }

    void dismissLoading() {
        hideLoading();
    }

    void logoutAndFinish() {
        logout();
    }

    /**
     * Clears the device binding of the account; AccountInfoImeiUpdateListener reports the result.
     */
    private void unbindDevice() {
        // Without a current user nothing is sent and no loading is shown. The changed values go on
        // a separate MyUser and are applied to the row with the current user's object id; the
        // unbind counter rises by one, so a user with 2 earlier unbinds is written as 3.
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        if (user == null) {
            return;
        }
        showLoading();
        MyUser update = new MyUser(null);
        update.setImei("");
        update.setUnbindTimes(user.getUnbindTimes() + 1);
        update.update(user.getObjectId(), new AccountInfoImeiUpdateListener(this));
    }

    /**
     * The upgrade row opens UpdateAccountActivity, the unbind row starts unbindDevice,
     * mActiveCodeGroup opens the plan screen, the logout view logs out, and any other view just
     * redraws the account from the current user.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a1l:
                openActivity(UpdateAccountActivity.class);
                break;
            case R.id.a16:
                unbindDevice();
                break;
            case R.id.at:
                openActivity(AccountPayActivity.class);
                break;
            case R.id.be:
                logoutAndFinish();
                break;
            default:
                refreshAccountInfo();
                break;
        }
    }
}
