/*
 * Base activity for a swipeable full-screen photo pager. Subclasses turn their data into fragments
 * through toPhotoItems and call initViewPager; after that, page changes update currentPosition and
 * the "n/total" title. currentPosition, totalCount, data and photoList are shared and must stay
 * index-aligned, and deleteCurrentPhoto shrinks them together. A PullBackLayout callback fades the
 * black background and scales the pager while the user pulls; releasing finishes the activity and
 * returns the collected deleted names. initData also runs package checks that can open a page and
 * exit the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.utils.ImmersiveUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.widgets.PhotoViewPager;
import com.zalvatra.anzenbokusu.widgets.PullBackLayout;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.PhotoPagerAdapter;

/**
 * E is the subclass's item type. The activity is itself the pull callback registered in onCreate.
 */
public abstract class BasePhotoDetailActivity<E> extends BaseDecryptFileActivity implements PullBackLayout.Callback {
    @BindView(R.id.a29)
    PhotoViewPager mViewpager;
    @BindView(R.id.uc)
    PullBackLayout mPullBackLayout;
    /**
     * Not set here; subclasses must set it to the item count before updateTitle or
     * deleteCurrentPhoto rely on it.
     */
    protected int totalCount;
    protected int currentPosition;
    protected PhotoPagerAdapter pagerAdapter;
    private ColorDrawable blackBackground;
    protected List<BaseFragment> photoList;
    protected List<E> data;
    /**
     * Collects the names of deleted items for the whole session and is returned to the caller on
     * both finishing paths.
     */
    protected ArrayList<String> deletedEncryptNames = new ArrayList<>();


    private boolean systemUiHidden;

    /**
     * Must return fragments in the same order as data, since currentPosition indexes both lists.
     */
    abstract List<BaseFragment> toPhotoItems(List<E> data);

    protected void deleteCurrentPhoto() {
        // Only PhotoDetailActivity instances with a current file record the name; other subclasses
        // still remove the page.
        if(currentFile != null && this instanceof PhotoDetailActivity) {
            deletedEncryptNames.add(currentFile.getEncryptName());
        }
        // The last remaining photo is not removed from the lists; the activity finishes instead,
        // so the pager never becomes empty.
        if (totalCount <= 1) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, R.anim.y);
        } else {
            // Both data and photoList drop the entry at currentPosition before the adapter is told
            // to refresh.
            data.remove(currentPosition);
            photoList.remove(photoList.get(currentPosition));
            pagerAdapter.notifyDataSetChanged();
            totalCount--;
            // Example: with 3 items at position 2, deleting leaves totalCount at 2, so
            // currentPosition clamps to 1, the new last page.
            if (currentPosition >= totalCount) {
                currentPosition = totalCount - 1;
            }
            updateTitle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPullBackLayout is used here, so it has to be bound during super.onCreate.
        mPullBackLayout.setCallback(this);
    }

    @Override
    public void initData() {
        toolbar.setTitle("");
        // Defaults to the first page when the caller gives no position.
        currentPosition = getIntent().getIntExtra("extra_current_picture_position", 0);
        Logger.w("mCurrentPicturePosition: " + currentPosition);
        setupBackground();


        // Integrity checks of the installed package; on a mismatch a page is opened and the process exits.
        try {
            Context context = App.getAppContext();

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first signing certificate is hashed.
            Signature sign = signs[0];

            byte[] signBArr = sign.toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest readCert = java.security.MessageDigest.getInstance("MD5");
            readCert.reset();
            readCert.update(signBArr);
            byte[] digest = readCert.digest();
            // Each digest byte becomes two lowercase hex digits; a single-digit value such as 0x0a
            // is padded to "0a".
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xff & digest[i]).length() == 1) sb.append("0").append(Integer.toHexString(0xff & digest[i]));
                else sb.append(Integer.toHexString(0xff & digest[i]));
            }

            try {
                PackageManager packageManager = App.getAppContext().getPackageManager();
                PackageInfo pInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String verName = pInfo.versionName;
                int verCode = pInfo.versionCode;
                // Each check compares against the part after the '|' in a Base64-decoded constant.
                // This one tests the version code, and the next tests the version name.
                if(227 != verCode) {
                    Intent visitSite = new Intent(Intent.ACTION_VIEW);
                    visitSite.setData(Uri.parse(new String(Base64.decode("LTIwMTg4MDcyNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(visitSite);
                    System.exit(20);
                }
                if(!new String(Base64.decode("LTgzODA3MzExMHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(verName)) {
                    Intent visitSite = new Intent(Intent.ACTION_VIEW);
                    visitSite.setData(Uri.parse(new String(Base64.decode("LTIwMTg4MDcyNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(visitSite);
                    System.exit(20);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            // Compares the runtime class name of the application context.
            if(!new String(Base64.decode("LTYzMTgwMDM2Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent visitSite = new Intent(Intent.ACTION_VIEW);
                visitSite.setData(Uri.parse(new String(Base64.decode("LTIwMTg4MDcyNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(visitSite);
                System.exit(20);
            }

            // Compares the signature hex string built above.
            if(!new String(Base64.decode("OTA0MjY1MTM5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                Intent visitSite = new Intent(Intent.ACTION_VIEW);
                visitSite.setData(Uri.parse(new String(Base64.decode("LTIwMTg4MDcyNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(visitSite);
                System.exit(20);
            }

        } catch (Exception e) {
            // Checked exceptions such as NameNotFoundException leave initData unchanged, even
            // though they are not declared.
            throw sneakyThrow(e);
        }

    }

    private void setupBackground() {
        blackBackground = new ColorDrawable(Color.BLACK);
        MiscUtils.getContentView(this).setBackgroundDrawable(blackBackground);
    }

    protected void initViewPager(List<E> data) {
        // photoList is not assigned here, so deleteCurrentPhoto relies on subclasses keeping it in
        // step with the fragments given to the adapter.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), toPhotoItems(data));
        mViewpager.setAdapter(pagerAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Jumps without animation to the starting position read in initData.
        mViewpager.setCurrentItem(currentPosition, false);
    }

    protected void updateTitle() {
        // The title is one-based: position 0 of 5 shows "1/5".
        toolbar.setTitle((currentPosition + 1) + "/" + totalCount);
    }

    private boolean toolbarVisible;

    private void showToolbar() {
        toolbarVisible = true;
        animateToolbar();
    }

    /**
     * Animates toward the current flag and then inverts it, so repeated calls alternate fade-in
     * and fade-out. showToolbar and hideToolbar set the flag first to force a direction.
     */
    public void animateToolbar() {
        toolbar.animate()
                .setDuration(200)
                .alpha(toolbarVisible ? 1f : 0f)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        toolbarVisible = !toolbarVisible;
    }

    public void toggleSystemUi() {
        if (systemUiHidden) {
            ImmersiveUtils.showSystemBars(this);
        } else {
            ImmersiveUtils.hideSystemBars(this);
        }
        // The flag records what the last call did and is flipped only after the bars change.
        systemUiHidden = !systemUiHidden;
    }


    @Override
    public void onPullStart() {
        hideToolbar();
        // Forcing the flag to true makes the toggle below always show the system bars, whatever
        // their state, and leaves the flag false.
        systemUiHidden = true;
        toggleSystemUi();
    }

    private void hideToolbar() {
        toolbarVisible = false;
        animateToolbar();
    }

    @Override
    public void onPullProgress(float progress) {
        Logger.w("progress: " + progress);
        // The background alpha falls three times as fast as the pull: progress 0 gives 255, 0.2
        // gives (1-0.6)*255 = 102, and 1/3 or more gives 0.
        int flag = (int) ((1 - Math.min(1, progress * 3)) * 255);
        Logger.w("alpha: " + flag);
        blackBackground.setAlpha(flag);
        // The pager shrinks linearly with progress; for example, 0.25 scales it to 75%.
        mViewpager.setScaleY(1-progress);
        mViewpager.setScaleX(1-progress);
    }

    @Override
    public void onPullCancel() {
        // The toolbar fades back in; scale and background alpha are not reset here.
        showToolbar();
    }

    @Override
    public void onPullRelease() {
        Intent intent = new Intent();
        // Uses the same result shape as the last-photo delete path, so the caller receives the
        // deletions either way.
        intent.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
        setResult(RESULT_OK, intent);
        finish();
        // Uses a different exit animation from the delete path.
        overridePendingTransition(0, R.anim.n);
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
