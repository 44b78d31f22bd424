/*
 * Binds rows of a pick list of apps. Each row shows the app name and either the launcher icon or,
 * when the item is checked, a shared accent-tinted check image in place of the icon. convert hands
 * each row to showCheckState, which toggles which of the two image views is visible. For unchecked
 * rows it then calls loadIcon. loadIcon reuses a drawable already cached on the AppInfo; otherwise
 * it shows a placeholder, loads the icon through PackageManager inside an Observable, and stores
 * the result on the item so later binds skip the load.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusufakelite.R;

import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class AddHideAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    Activity activity;
    /**
     * Read once when the adapter is built, so changing the preference later does not retint rows
     * of an existing adapter.
     */
    private int accentColor = SafePrefs.getSafeInt("accent_color", App.getAppContext().getResources().getColor(R.color.cf));
    /**
     * One drawable instance is set on every checked row, so the tint applied in the constructor is
     * shared by all of them.
     */
    private final Drawable defaultDrawable = App.getAppContext().getResources().getDrawable(R.mipmap.ch);
    private final PackageManager packageManager;
    AddHideAppAdapter() {
        super(R.layout.f8,null);
        defaultDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        packageManager = App.getAppContext().getPackageManager();
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo appInfo) {
        helper.setText(R.id.c7,appInfo.getAppName());
        ImageView  checkIv = helper.getView(R.id.c9);
        ImageView  icon = helper.getView(R.id.bs);
        showCheckState(icon,checkIv,appInfo);
    }

    public void showCheckState(final ImageView  icon,ImageView  checkIv, final AppInfo item) {
        if (item == null) {
            return;
        }

        if (item.isChecked()) {           //跳转到选中状态布局
            checkIv.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            checkIv.setImageDrawable(defaultDrawable);
        } else {    //跳转到未选状态布局
            checkIv.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            // A failure while binding the icon is only logged, so one bad entry cannot stop the
            // rest of the list from binding.
            try {
                loadIcon(icon, item);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }
    private void loadIcon(final ImageView icon, final AppInfo item) {
        // The tag records which item this view was last bound to. Views are recycled, so a load
        // that finishes after the view was rebound sees a different tag and leaves the newer row's
        // icon alone.
        icon.setTag(R.id.bs, item);
        if (item.getAppDrawable() != null) {
            icon.setImageDrawable(item.getAppDrawable());
        } else {
            // The placeholder covers any icon left on a recycled view until the load delivers.
            icon.setImageResource(R.mipmap.ah);
            // Load the icon asynchronously and cache it on the item
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                Drawable drawable = item.getApplicationInfo().loadIcon(packageManager);
                emitter.onNext(drawable);
                emitter.onComplete();
            })
                    .compose(SchedulerUtils.applySchedulers())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object value) {
                            Drawable drawable = (Drawable) value;
                            item.setAppDrawable(drawable);
                            // Example: a load starts for row A, then the view is scrolled off and
                            // rebound to B. A's drawable is still cached on A, but it is only
                            // drawn if the tag still points at A.
                            if (icon.getTag(R.id.bs) == item) {
                                icon.setImageDrawable(drawable);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(e.toString());
                            // Clearing the cache makes the next bind of this item try the load
                            // again.
                            item.setAppDrawable(null);
                            if (icon.getTag(R.id.bs) == item) {
                                icon.setImageResource(R.mipmap.ah);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
