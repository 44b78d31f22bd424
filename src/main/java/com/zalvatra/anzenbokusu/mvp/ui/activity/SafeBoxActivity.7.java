/*
 * Builds the safe box screen's navigation drawer and account header from the logged-in Bmob user
 * and stored theme colours, and swaps the content fragment when a drawer entry is chosen.
 * selectDrawerItem is the entry point for a choice. After a short delay it retitles the toolbar
 * and calls showFragment, which shows or hides the list, tab, bottom-bar and search views by
 * identifier and reuses one cached fragment per identifier. The user is held in currentUser,
 * fetched lazily by the builders and refetched when the header is tapped. The display-name, avatar
 * and VIP-label helpers supply the header profile.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import com.blankj.utilcode.utils.ImageUtils;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountHeader;
import unnamed.SafeLockHelper;
import unnamed.AccountHeaderBuilder;
import unnamed.CheckedChangeListener;
import unnamed.SwitchDrawerItem;
import unnamed.ProfileDrawerItem;
import unnamed.PrimaryDrawerItem;
import unnamed.DividerDrawerItem;
import unnamed.NamedDrawerItem;
import unnamed.ProfileSetting;
import unnamed.DrawerItem;
import unnamed.FlagHolder;
import unnamed.Logger;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    /**
     * Drawer identifiers for the non-content entries (backup 9, feedback 10, about 12), next to
     * the content identifiers 1, 2 and 6. They are public, static and not final, so assigning them
     * before buildDrawerItems runs changes the identifiers the drawer reports.
     */
    public static int backupItemId = 9;
    public static int feedbackItemId = 10;
    public static int aboutItemId = 12;
    /**
     * When true, showFragment never makes the tab layout or bottom bar visible, and
     * buildDrawerItems returns only the two entries with identifiers 1 and 6.
     */
    public boolean altTabs;
    /**
     * Dismissed at the start of every drawer selection, before the delayed fragment switch.
     */
    public SafeLockHelper actionPopup;
    /**
     * One fragment per drawer identifier. After an identifier's first visit its cached instance is
     * always reused, so the class passed to showFragment no longer matters for that identifier.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    /**
     * The only identifier for which showFragment makes the list group (and, unless altTabs, the
     * tabs and bottom bar) visible.
     */
    private int barState = 1;
    /**
     * Filled lazily by the builders only when null, so it can stay stale until the header's tap
     * listener refetches it.
     */
    private MyUser currentUser;
    /**
     * Read by the delayed task in selectDrawerItem when it runs, not when it is posted, so it must
     * hold the class for the chosen identifier by then.
     */
    private Class currentFragmentClass;
    @BindView(R.id.v2)
    FrameLayout mRecyclerViewGroup;
    @BindView(R.id.wp)
    MaterialSearchView mSearchView;



    /**
     * Runs the switch 500 ms after the call on a Handler bound to the calling thread's Looper. Any
     * exception inside the delayed task is logged and swallowed, so a failed switch leaves the
     * previous screen showing.
     */
    private void selectDrawerItem(final int identifier, final DrawerItem drawerItem) {

        actionPopup.dismiss();

        new Handler().postDelayed(() -> {

            try {
                // The activity may have begun finishing during the delay, and touching the toolbar
                // or committing a fragment transaction then is skipped.
                if (isFinishing()) {
                    return;
                }

                // Only named entries retitle the toolbar. Dividers and other items keep the
                // current title but still switch the fragment.
                if (drawerItem != null && drawerItem instanceof NamedDrawerItem) {
                    String title = ((NamedDrawerItem) drawerItem).getName().getText(SafeBoxActivity.this);
                    toolbar.setTitle(title);
                    Logger.debug("selected drawer title: " + title);
                }

                // Uses the field currentFragmentClass rather than anything derived from
                // drawerItem. Invalidating the options menu afterwards lets the menu be rebuilt
                // for the new screen.
                showFragment(identifier, currentFragmentClass);

                //update toolbar
                supportInvalidateOptionsMenu();

            } catch (Exception e) {
                Logger.error(e.toString());
            }

        }, 500);

    }

    /**
     * Applies visibility before the fragment transaction. For example, identifier 1 (equal to
     * barState) shows the list group, plus tabs and bottom bar unless altTabs is set, while 6
     * hides all three. The search view stays visible for identifiers 2, 3 and 4, or whenever
     * searchOpen is set.
     */
    private void showFragment(int identifier, Class fragmentClass) {

        Fragment fragment;

        if (identifier != barState) {
            mRecyclerViewGroup.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            mRecyclerViewGroup.setVisibility(View.VISIBLE);
            if (!altTabs) {
                tabLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        }


        if (identifier == 2 || identifier == 3 || identifier == 4 || searchOpen) {
            mSearchView.setVisibility(View.VISIBLE);
        } else {
            mSearchView.setVisibility(View.GONE);
        }

        // A cached fragment is reused, so its state survives leaving and returning to that entry.
        fragment = fragmentCache.get(identifier);

        if (fragment == null) {
            try {
                assert fragmentClass != null;
                // Reflective creation needs a public no-argument constructor. On failure the error
                // is only logged and nothing is stored in the cache.
                fragment = (Fragment) fragmentClass.newInstance();
                fragmentCache.put(identifier, fragment);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }

        // replace removes whatever fragment occupies container kw before adding this one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.kw, fragment)
                .commit();
    }

    /**
     * Returns one of three entry lists. If altTabs is set: identifiers 1 and 6 only. Otherwise,
     * for VIP levels 2 and 3: the content entries 1, 2 and 6, a divider, backup, feedback and the
     * night-mode switch (7 entries). Otherwise the same list plus a second divider and the about
     * entry (9 entries).
     */
    @NonNull
    private DrawerItem[] buildDrawerItems() {

        // Accent colour saved in SafePrefs, falling back to resource colour cf when none is
        // stored.
        int accentColor = SafePrefs.getSafeInt("accent_color", this.getResources().getColor(R.color.cf));

        Drawable drawer1 = getResources().getDrawable(R.mipmap.c4);
        // SRC_ATOP keeps each icon's shape and paints its visible pixels in the accent colour.
        drawer1.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawer2 = getResources().getDrawable(R.mipmap.br);
        drawer2.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawer3 = getResources().getDrawable(R.mipmap.bt);
        drawer3.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawer4 = getResources().getDrawable(R.mipmap.bv);
        drawer4.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawerTrash = getResources().getDrawable(R.mipmap.c0);
        drawerTrash.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawerFile = getResources().getDrawable(R.mipmap.c2);
        drawerFile.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        // A null result (nobody logged in) sends the method to the 9-entry list.
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }

        boolean nightMode = MiscUtils.isNightModeEnabled();

        if (!altTabs) {
            // VIP levels 2 and 3 get the list without the last entry
            if (currentUser != null && (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
                return new DrawerItem[]{
                        new PrimaryDrawerItem()
                                .withIdentifier(1)
                                .withNameRes(R.string.a2q)
                                .withIcon(R.mipmap.c3)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawer1),
                        new PrimaryDrawerItem()
                                .withIdentifier(2)
                                .withNameRes(R.string.ek)
                                .withIcon(R.mipmap.bu)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawer4),
                        new PrimaryDrawerItem()
                                .withIdentifier(6)
                                .withNameRes(R.string.a1c)
                                .withIcon(R.mipmap.c1)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawerFile),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem()
                                .withIdentifier(backupItemId)
                                .withNameRes(R.string.a48)
                                .withIcon(R.mipmap.c5)
                                .withSelectable(false),
                        new PrimaryDrawerItem()
                                .withIdentifier(feedbackItemId)
                                .withNameRes(R.string.ac)
                                .withIcon(R.mipmap.bp)
                                .withSelectable(false),
                        new SwitchDrawerItem()
                                .withNameRes(R.string.i1)
                                .withIcon(R.mipmap.by)
                                .withChecked(nightMode)
                                .withOnCheckedChangeListener(new CheckedChangeListener() {
                                    // Stores the new night-mode flag, then broadcasts it on the
                                    // default EventBus so subscribers can restyle. The preference
                                    // is written before the event is posted, so subscribers that
                                    // read it see the new value.
                                    @Override
                                    public void onCheckedChanged(DrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                                        SafePrefs.putSafeBoolean("night_mode", isChecked);
                                        EventBus.getDefault().post(new FlagHolder(isChecked));
                                    }
                                })
                                .withSelectable(false),
                };
            } else {
                // Same entries as the branch above, followed by a divider and the about entry.
                return new DrawerItem[]{
                        new PrimaryDrawerItem()
                                .withIdentifier(1)
                                .withNameRes(R.string.a2q)
                                .withIcon(R.mipmap.c3)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawer1),
                        new PrimaryDrawerItem()
                                .withIdentifier(2)
                                .withNameRes(R.string.ek)
                                .withIcon(R.mipmap.bu)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawer4),
                        new PrimaryDrawerItem()
                                .withIdentifier(6)
                                .withNameRes(R.string.a1c)
                                .withIcon(R.mipmap.c1)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawerFile),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem()
                                .withIdentifier(backupItemId)
                                .withNameRes(R.string.a48)
                                .withIcon(R.mipmap.c5)
                                .withSelectable(false),
                        new PrimaryDrawerItem()
                                .withIdentifier(feedbackItemId)
                                .withNameRes(R.string.ac)
                                .withIcon(R.mipmap.bp)
                                .withSelectable(false),
                        new SwitchDrawerItem()
                                .withNameRes(R.string.i1)
                                .withIcon(R.mipmap.by)
                                .withChecked(nightMode)
                                .withOnCheckedChangeListener(new CheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(DrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                                        SafePrefs.putSafeBoolean("night_mode", isChecked);
                                        EventBus.getDefault().post(new FlagHolder(isChecked));
                                    }
                                })
                                .withSelectable(false),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem()
                                .withIdentifier(aboutItemId)
                                .withNameRes(R.string.a7x)
                                .withIcon(R.mipmap.c6)
                                .withSelectable(false),
                };
            }
        } else {
            // The reduced list has no non-selectable entries, so backup, feedback, night mode and
            // about are not reachable from the drawer in this mode.
            return new DrawerItem[]{
                    new PrimaryDrawerItem()
                            .withIdentifier(1)
                            .withNameRes(R.string.a2q)
                            .withIcon(R.mipmap.c3)
                            .withIconColor(accentColor)
                            .withIconDrawable(drawer1),
                    new PrimaryDrawerItem()
                            .withIdentifier(6)
                            .withNameRes(R.string.a1c)
                            .withIcon(R.mipmap.c1)
                            .withIconColor(accentColor)
                            .withIconDrawable(drawerFile)
            };

        }
    }

    /**
     * Builds a single-profile header. With no user it shows placeholder name w0, email text g1 and
     * drawable c. Otherwise it shows getDisplayName, getVipLevelName and the avatar bitmap. The
     * avatar is decoded even when it goes unused.
     */
    private AccountHeader buildAccountHeader() {

        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }

        Bitmap bitmapAvatar = getAvatarBitmap();

        Drawable profileDrawable = getResources().getDrawable(R.mipmap.c);

        return new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(false)
                .withTranslucentStatusBar(true)
                .withHeaderBackground(new ColorDrawable(SafePrefs.getSafeInt("primary_color", this.getResources().getColor(R.color.cs))))
                .addProfiles(new ProfileSetting[]{
                        currentUser == null ? new ProfileDrawerItem()
                                .withNameRes(R.string.w0)
                                .withEmailRes(R.string.g1)
                                .withIconDrawable(profileDrawable) :
                                new ProfileDrawerItem()
                                .withName(getDisplayName())
                                .withEmail(getVipLevelName())
                                .withIcon(bitmapAvatar)
                })
                .withOnAccountHeaderListener((view, profile, current) -> {
                    Logger.logTap();
                    // Refetched at tap time, so a login or logout since the header was built picks
                    // the right destination: account info for a user, the welcome screen
                    // otherwise. The listener always returns true.
                    currentUser = BmobUser.getCurrentUser(MyUser.class);
                    if (currentUser != null) {
                        openActivity(AccountInfoActivity.class);
                    } else {
                        openActivity(WelcomeActivityN.class);
                    }
                    return true;
                })
                .build();
    }

    /**
     * Falls back to string w0 when no user is cached.
     */
    private String getDisplayName() {

        String name;

        if (currentUser != null) {
            // A username identical to the email shows only the part before the first @. For
            // example, name@host gives name, and an email without @ is shown whole. Any other
            // username is shown as is.
            name = currentUser.getUsername().equals(currentUser.getEmail()) ? currentUser.getEmail().split("@")[0] : currentUser.getUsername();
        } else {
            name = getString(R.string.w0);
        }

        return name;
    }

    private Bitmap getAvatarBitmap() {
        // BitmapFactory.decodeFile gives null when the avatar file is absent or cannot be decoded.
        Bitmap avatar = ImageUtils.toRound(BitmapFactory.decodeFile(StoragePaths.getAvatarPath()));
        // A null round avatar falls back to drawable c, the same image as the placeholder profile.
        return avatar == null ? BitmapFactory.decodeResource(getResources(), R.mipmap.c) : avatar;
    }

    /**
     * Maps the VIP level to a label. Levels -2, 0 and any unlisted value share label nz; -1, 1, 2
     * and 3 each have their own.
     */
    private String getVipLevelName() {

        if (currentUser != null) {
            switch (currentUser.getVipLevel()) {
                case -2:
                    return getString(R.string.nz);
                case -1:
                    return getString(R.string.a0d);
                case 0:
                    return getString(R.string.nz);
                case 1:
                    return getString(R.string.b_);
                case 2:
                    return getString(R.string.sk);
                case 3:
                    return getString(R.string.sl);
                default:
                    return getString(R.string.nz);
            }
        } else {
            // Same text g1 the header uses as the placeholder email, so a missing user reads the
            // same in both places.
            return getString(R.string.g1);
        }
    }

}
