/*
 * Lets the user pick a paid plan and shows the choice by dimming the other cards. initData hides
 * the progress bar and the other-payment group and preselects the 360-day card. Card taps go
 * through selectPlan, which updates the alphas and payPlan together, while the pay button opens
 * PremiumUpgradeActivity and any other click reveals the other-payment group.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufakelite.R;

import butterknife.BindView;

/**
 * Plan choice (180 days, 360 days, lifelong) before paying. The pay button leads to the purchase
 * screen; the other buttons reveal the other ways to pay.
 */
public class AccountPayActivity extends BaseActivity {

    @BindView(R.id.tc)
    Button mPayBtn;
    @BindView(R.id.ti)
    ImageView mPayPlan180Iv;
    @BindView(R.id.tj)
    TextView mPayPlan180Tv;
    @BindView(R.id.tm)
    ImageView mPayPlan360Iv;
    @BindView(R.id.tn)
    TextView mPayPlan360Tv;
    @BindView(R.id.tr)
    ImageView mPayPlanLifelongIv;
    @BindView(R.id.tw)
    TextView mPayPlanLifelongTv;
    @BindView(R.id.tu)
    ImageView mPayPlanLifelongPlusIv;
    @BindView(R.id.tv)
    TextView mPayPlanLifelongPlusTv;
    @BindView(R.id.tx)
    TextView mPayMoneyTv;
    @BindView(R.id.cs)
    TextView mBargainSaleMsgTv;
    @BindView(R.id.tp)
    TextView mPayPlanLifelongDeleteTv;
    @BindView(R.id.so)
    LinearLayout mOtherPayGroup;
    @BindView(R.id.te)
    RelativeLayout mPayMoneyLlyt;
    @BindView(R.id.sr)
    TextView mOtherPayMoneyTv;
    @BindView(R.id.sn)
    TextView mOtherPayExplanation2Tv;
    @BindView(R.id.tg)
    CardView mPayPlan180Cv;
    @BindView(R.id.tk)
    CardView mPayPlan360Cv;
    @BindView(R.id.to)
    CardView mPayPlanLifelongCv;
    @BindView(R.id.a02)
    TextView mTipTv;
    @BindView(R.id.de)
    CircleProgressBar mButtonPb;

    /**
     * The chosen plan in days, 0 for lifelong.
     */
    private int payPlan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_pay;
    }

    @Override
    public void initData() {
        mButtonPb.setVisibility(View.GONE);
        mOtherPayGroup.setVisibility(View.GONE);
        selectPlan(mPayPlan360Cv);
    }

    /**
     * Only three cards are handled: the chosen one gets full alpha and the other two half.
     * Example: passing mPayPlan180Cv gives alphas 1, 0.5, 0.5 and payPlan 180; any card other than
     * the 180 and 360 ones, the lifelong card included, gives 0.
     */
    private void selectPlan(CardView plan) {
        mPayPlan180Cv.setAlpha(plan == mPayPlan180Cv ? 1f : 0.5f);
        mPayPlan360Cv.setAlpha(plan == mPayPlan360Cv ? 1f : 0.5f);
        mPayPlanLifelongCv.setAlpha(plan == mPayPlanLifelongCv ? 1f : 0.5f);
        payPlan = plan == mPayPlan180Cv ? 180 : plan == mPayPlan360Cv ? 360 : 0;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tg:
            case R.id.tk:
            case R.id.to:
                // These three ids are the ones bound to the plan CardViews, which is what makes
                // the cast hold.
                selectPlan((CardView) view);
                break;
            case R.id.tc:
                openActivity(PremiumUpgradeActivity.class);
                break;
            default:
                // Once shown, the group stays visible; nothing here hides it again.
                mOtherPayGroup.setVisibility(View.VISIBLE);
                break;
        }
    }
}
