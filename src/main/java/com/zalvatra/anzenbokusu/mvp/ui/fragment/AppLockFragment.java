/*
 * Hosts two child fragments in a ViewPager with a TabLayout and retints their lists whenever the
 * Aesthetic accent color emits. It adds a help menu entry while the drawer's selected position is
 * 5. checkIntegrity builds the pager, then compares the installed version code, version name,
 * application class name and an MD5 hex of the first signing certificate against fixed values. Any
 * mismatch opens a URI taken from a Base64 string and ends the process with status 91. The menu
 * code reads the activity field that checkIntegrity sets.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.afollestad.aesthetic.Aesthetic;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppLockHelpActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.HideAppPagerAdapter;
import unnamed.Logger;

import io.reactivex.functions.Consumer;

public class AppLockFragment extends BaseFragment {

    /**
     * This list runs parallel to titles: index i of each holds one tab's fragment and its label,
     * so both must be filled in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Null until checkIntegrity sets it, and isHelpMenuVisible dereferences it, so the menu must
     * not be built before then.
     */
    private SafeBoxActivity activity;

    @BindView(R.id.z1)
    TabLayout mTab;
    @BindView(R.id.a28)
    ViewPager mViewPager;

    @Override
    public void checkIntegrity(View view) {
        try {
            setupViewPager();

            // Each accent color emission retints both tabs' lists, and failures there are only
            // logged. Index 0 and 1 must hold the first and second tab types, in the order
            // createFragments adds them.
            addSubscription(Aesthetic.get().colorAccent().subscribe((Consumer<Integer>) colorAccent -> {
                Logger.debug("Aesthetic.get() colorAccent");
                try {
                    ((AppLockSignatureFragmentAlt) fragments.get(0)).adapter.updateAccentColor();
                    ((AppLockSignatureFragment) fragments.get(1)).adapter.updateAccentColor();
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }));
            activity = ((SafeBoxActivity) getActivity());
            try {
                Context ctx = App.getAppContext();
                // Only the first entry of the signatures array is hashed.
                Signature sig = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
                byte[] bytes = sig.toByteArray();
                StringBuilder sb = new StringBuilder();
                // An MD5 digest is 16 bytes, so the loop below builds a 32-character lowercase hex
                // string.
                MessageDigest digester = MessageDigest.getInstance("MD5");
                digester.reset();
                digester.update(bytes);
                byte[] hash = digester.digest();


                for (int i = 0; i < hash.length; i++) {
                    // Integer.toHexString drops leading zeros, so byte 0x0a gives "a" and is
                    // padded to "0a". The 0xFF mask turns a negative byte such as -1 into 255,
                    // which gives "ff" rather than "ffffffff".
                    if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & hash[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & hash[i]));
                    }

                }
                try {
                    PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String version = info.versionName;

                    // The version code must equal 227. Otherwise a viewer for the URI is started
                    // and the process exits before any later check runs.
                    if (227 != info.versionCode) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The decoded text holds fields separated by '|', and only field 1 is used
                        // as the URI; every check below reuses the same string.
                        i.setData(Uri.parse(new String(Base64.decode("LTI1NzI4NTIyNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(i);
                        System.exit(91);
                    }

                    {
                        // The expected version name is field 1 of the decoded text. Calling equals
                        // on versions[1] means a null versionName fails the check instead of
                        // throwing.
                        String[] versions= new String(Base64.decode("LTE3OTY4NTY5Mzl8OC41LjA=", Base64.DEFAULT)).split("\\|");
                        if (!versions[1].equals(version)) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(new String(Base64.decode("LTI1NzI4NTIyNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                            ctx.startActivity(i);
                            System.exit(91);
                        }
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    // The exception passes unchanged to the outer Throwable handler.
                    throw ex;
                }

                {
                    String[] packages = new String(Base64.decode("LTU3ODczMzg0NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|");
                    // The comparison uses the runtime class of the application context object, so
                    // a different Application subclass fails it.
                    if (!packages[1].equals(App.getAppContext().getClass().getName())) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(new String(Base64.decode("LTI1NzI4NTIyNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(i);
                        System.exit(91);
                    }
                }

                {
                    String[] md5s = new String(Base64.decode("NzAzNDAzMDQxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|");
                    // sb holds the hex digest built in the loop above.
                    if (!md5s[1].equals(sb.toString())) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(new String(Base64.decode("LTI1NzI4NTIyNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(i);
                        System.exit(91);
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // sneakyThrow lets checked exceptions such as NameNotFoundException leave a method
            // that declares none. The returned RuntimeException only exists so the throw statement
            // compiles.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ek;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a newly saved accent color shows on the tab indicator;
        // R.color.cf is the fallback when nothing is stored.
        mTab.setSelectedTabIndicatorColor(SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf)));
    }

    private void setupViewPager() {
        createTitles();
        createFragments();

        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        mViewPager.setAdapter(new HideAppPagerAdapter(getChildFragmentManager(), fragments, titles));

        // Must follow setAdapter so the TabLayout builds its tabs from the adapter just set.
        mTab.setupWithViewPager(mViewPager);
    }

    private void createFragments() {
        AppLockSignatureFragmentAlt firstTab = new AppLockSignatureFragmentAlt();
        AppLockSignatureFragment secondTab = new AppLockSignatureFragment();

        fragments.add(firstTab);
        fragments.add(secondTab);
    }

    private void createTitles() {
        titles.add(getString(R.string.ub));
        titles.add(getString(R.string.a67));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The help item is inflated only while the drawer position is 5; otherwise this fragment
        // adds nothing to the menu.
        if (isHelpMenuVisible()) {
            Logger.logMenuInflated();
            inflater.inflate(R.menu.e, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private boolean isHelpMenuVisible(){
        return 5 == activity.drawerHelper.getCurrentSelectedPosition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The help item starts AppLockHelpActivity and reports the event as consumed; any
            // other item goes to the superclass.
            case R.id.li:
                Intent i = new Intent(getActivity(), AppLockHelpActivity.class);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable passes through as is. Callers write
        // "throw sneakyThrow(t)" so the compiler sees a statement that never completes.
        throw (T) thrown;
    }
}
