/*
 * Binds AppInfo rows in a list, showing the app name, a check icon tinted with the saved accent
 * color while checked, and the app icon. The app icon comes from the drawable cached on the item;
 * when there is none, it is loaded through an Observable and cached for later binds. Tapping the
 * row or the check icon runs toggleItem, which tells the listener about the change, re-sorts the
 * shared data list and redraws every row. The package-private activity and listener fields are
 * assigned from outside and must be set before any tap reaches toggleItem.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.utils.AccessibilityUtils;
import com.zalvatra.anzenbokusu.utils.AppCheckedComparator;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.AppNameComparator;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.Collections;

import unnamed.AppListContract;
import unnamed.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AppLockAdapter extends BaseQuickAdapter {
  @Override
  protected void convert(BaseViewHolder helper, Object o) {
    convertItem(helper, (AppInfo) o);
  }


  AppListContract listener;
  Activity activity;
  /**
   * Read once when the adapter is built, from preferences with the resource color as fallback;
   * updateAccentColor re-reads it.
   */
  private int accentColor = SafePrefs.getSafeInt("accent_color",
      App.getAppContext().getResources().getColor(R.color.cf));
  private final PackageManager packageManager = App.getAppContext().getPackageManager();

  AppLockAdapter() {
    // Starts with no data; items are supplied later through the base adapter.
    super(R.layout.f9, null);
  }

  /**
   * Drops the reference to the listener (the list presenter).
   */
  public void release() {
    listener = null;
  }

  public void updateAccentColor() {
    accentColor = SafePrefs.getSafeInt("accent_color",
        App.getAppContext().getResources().getColor(R.color.cf));
    // Rebinds every visible row so checked icons pick up the new tint.
    notifyDataSetChanged();
  }

  protected void convertItem(BaseViewHolder baseViewHolder, final AppInfo item) {
    baseViewHolder.setText(R.id.c7, item.getAppName());
    updateCheckIcon(baseViewHolder, item);
    setClickListeners(item, baseViewHolder);
    // A failure while loading the icon is only logged, so the row still shows its name and check
    // state.
    try {
      loadAppIcon(baseViewHolder, item);
    } catch (Exception e) {
      Logger.log(e.toString());
    }
  }

  private void updateCheckIcon(BaseViewHolder baseViewHolder, AppInfo item) {
    ImageView checkIcon = baseViewHolder.getView(R.id.c3);
    checkIcon.setImageResource(item.isChecked() ? R.mipmap.ai : R.mipmap.aj);
    if (item.isChecked()) {
      checkIcon.setColorFilter(accentColor);
    } else {
      checkIcon.clearColorFilter();
    }
  }

  private void loadAppIcon(BaseViewHolder baseViewHolder, AppInfo item) {
    if (item.getAppDrawable() != null) {
      // The item is set as the view's tag on this path too, so a pending load for an earlier item
      // bound to this recycled view sees a different tag and leaves the image alone.
      baseViewHolder.getView(R.id.bs).setTag(R.id.bs, item);
      baseViewHolder.setImageDrawable(R.id.bs, item.getAppDrawable());
      return;
    }
    // Show a placeholder while the icon is loaded in the background and cached on the item
    baseViewHolder.setImageResource(R.id.bs, R.mipmap.ah);
    baseViewHolder.getView(R.id.bs).setTag(R.id.bs, item);
    // Threading for the icon load comes from SchedulerUtils.applySchedulers; the result arrives in
    // onNext.
    Observable.create((ObservableOnSubscribe<Object>) e -> {
      e.onNext(item.getApplicationInfo().loadIcon(packageManager));
      e.onComplete();
    }).compose(SchedulerUtils.applySchedulers()).subscribe(new Observer() {
      @Override
      public void onSubscribe(Disposable info) {
      }

      @Override
      public void onNext(Object o) {
        setLoadedDrawable((Drawable) o);
      }

      public void setLoadedDrawable(Drawable loadedDrawable) {
        item.setAppDrawable(loadedDrawable);
        // Identity check: if the holder was rebound to another item while loading, the drawable is
        // cached on its own item but not shown.
        if (baseViewHolder.getView(R.id.bs).getTag(R.id.bs) == item) {
          baseViewHolder.setImageDrawable(R.id.bs, loadedDrawable);
        }
      }

      @Override
      public void onError(Throwable e) {
        Logger.log(e.toString());
        // Clearing the cached drawable makes the next bind try the load again.
        item.setAppDrawable(null);
        if (baseViewHolder.getView(R.id.bs).getTag(R.id.bs) == item) {
          baseViewHolder.setImageResource(R.id.bs, R.mipmap.ah);
        }
      }

      @Override
      public void onComplete() {
      }
    });
  }

  private void setClickListeners(AppInfo item, BaseViewHolder baseViewHolder) {
    baseViewHolder.itemView.setOnClickListener(v -> toggleItem(item, baseViewHolder));
    baseViewHolder.getView(R.id.c3).setOnClickListener(v -> {
      toggleItem(item, baseViewHolder);
    });
  }

  private void toggleItem(AppInfo item, BaseViewHolder baseViewHolder) {

    // Only turning an item on needs accessibility; turning it off is always allowed.
    if (!item.isChecked() && !AccessibilityUtils.isAccessibilityEnabled(activity)) {
      AccessibilityUtils.showAccessibilityPrompt(activity);
    } else {
      item.setChecked(!item.isChecked());
      updateCheckIcon(baseViewHolder, item);
      if (item.isChecked()) {
        MiscUtils.showDialogWithAction(activity, activity.getString(R.string.cr),
            "app_lock_running_prompt");
      }
      listener.toggleApp(item);
      // Collections.sort is stable, so the second sort sets the final order and entries it treats
      // as equal keep their order from the first sort.
      Collections.sort(mData, new AppCheckedComparator());
      Collections.sort(mData, new AppNameComparator());
      notifyDataSetChanged();
    }
  }
}
