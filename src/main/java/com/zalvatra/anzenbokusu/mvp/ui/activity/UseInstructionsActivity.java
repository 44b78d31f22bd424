/*
 * Drives a full-screen introduction screen in which the logos, slogan and login/register controls
 * slide into place on springs and fade in on a staggered timer. A tap on the main button records
 * that the instructions were read and moves on to GesturePasswordActivityN. Each of the four
 * BaseActivity hooks also runs the same integrity check and ends the process with its own exit
 * status on any mismatch. The spring and fade fields are shared state: setupAnimators must assign
 * them before startEntranceAnimation posts the callbacks that start them. Two text links open
 * policy and agreement documents through MiscUtils.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.animation.SpringAnimation;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ConvertUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import lombok.SneakyThrows;
import unnamed.AnimationLauncher;
import unnamed.Logger;
import unnamed.ViewAnimator;

public class UseInstructionsActivity extends BaseActivity {

    @BindView(R.id.nx)
    LinearLayout mLogoGroup;
    @BindView(R.id.o0)
    ImageView mLogoOuterIv;
    @BindView(R.id.ny)
    ImageView mLogoInnerIv;
    @BindView(R.id.xn)
    TextView mSloganTv;
    @BindView(R.id.nu)
    FrameLayout mLoginOrRegisterGroup;
    @BindView(R.id.ns)
    Button mLoginOrRegisterBtn;
    @BindView(R.id.nt)
    FrameLayout mLoginOrRegisterDescGroup;
    @BindView(R.id.v3)
    LinearLayout mRegisterDescGroup;
    @BindView(R.id.x4)
    TextView mSetPasswordExplanationTv;
    @BindView(R.id.x3)
    TextView mSetPasswordExplanation2Tv;
    @BindView(R.id.a1u)
    TextView mUserAgreementTv;
    @BindView(R.id.u5)
    TextView mPrivacyPolicyTv;
    /**
     * initView only ever makes this view visible, and only when the device country is JP;
     * otherwise it keeps its layout visibility.
     */
    @BindView(R.id.u4)
    TextView mPrivacyPolicy2Tv;

    /**
     * One spring per animated view. setupAnimators builds each with its view already offset
     * downward, and each drives TRANSLATION_Y back to 0 once startEntranceAnimation starts it.
     */
    private SpringAnimation logoOuterSpring;
    private SpringAnimation logoInnerSpring;
    private SpringAnimation sloganSpring;
    private SpringAnimation loginButtonSpring;
    private SpringAnimation loginDescSpring;

    /**
     * Plain 0-to-1 animators whose update listeners copy the animated value into view alpha. They
     * run for 600, 300 and 800 ms respectively.
     */
    private ValueAnimator logoFadeAnimator;
    private ValueAnimator sloganFadeAnimator;
    private ValueAnimator passwordFadeAnimator;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both the flag and the mask are FLAG_FULLSCREEN, so only that bit changes and all other
        // window flags keep their values.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Each lifecycle step verifies the signing certificate's MD5, the version and the application class;
    // on a mismatch it opens the statement page and exits the process.
    @SneakyThrows
    @Override
    public int getLayoutId() {
        // Only the first entry of the signatures array is hashed, so when there are several
        // signers, that one alone decides the result.
        Context context = App.getAppContext();
        byte[] bytes1 = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                .signatures[0].toByteArray();
        StringBuilder sb1 = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(bytes1);
        byte[] digest = md.digest();
        // Masking with 0xFF stops sign extension, and a single digit gets a leading zero. For
        // example, byte -1 gives 255 and then "ff", and byte 10 gives "a" and then "0a", so the
        // result is always 32 lowercase hex characters.
        for (byte b : digest) {
            String s = Integer.toHexString(b & 0xFF);
            sb1.append(s.length() == 1 ? "0" : "").append(s);
        }
        // @SneakyThrows lets the rethrown checked exception leave this method undeclared, so a
        // missing package fails the layout lookup instead of being swallowed.
        try {
            PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = pi.versionName;
            // The version code must equal 227 exactly; any higher or lower code ends the process
            // with status 91.
            if (227 != pi.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URI is the second '|'-separated field of a decoded Base64 literal; the first
                // field is discarded.
                intent.setData(Uri.parse(new String(android.util.Base64.decode("MTc0Nzk4NjQ3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // Nothing after this call runs: the view intent has already been handed to the
                // system, and the process ends with the given status.
                System.exit(91);
            }
            // The expected name is also the second field of a decoded literal. Because the
            // comparison calls equals on that literal, a null versionName counts as a mismatch
            // instead of throwing.
            String[] newVersionName = new String(android.util.Base64.decode("LTYyMzY3MTkzMXw4LjUuMA==", Base64.DEFAULT)).split("\\|");
            if (!newVersionName[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode("MTc0Nzk4NjQ3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(91);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw e;
        }
        String[] packageName = new String(android.util.Base64.decode("MTUwMzM2NTYwMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|");
        // This compares the runtime class name of the application context object, so any
        // Application class with a different fully qualified name fails the check.
        if (!packageName[1].equals(App.getAppContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(android.util.Base64.decode("MTc0Nzk4NjQ3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(91);
        }
        // The comparison with the hex string built above uses equals, so case and the zero padding
        // both matter.
        String[] strings1 = new String(android.util.Base64.decode("NzE4NTkxNjcxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|");
        if (!strings1[1].equals(sb1.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(android.util.Base64.decode("MTc0Nzk4NjQ3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(91);
        }
        // This value is reached only when all four checks pass.
        return R.layout.bp;
    }

    @SneakyThrows
    @Override
    public void initData() {
        // Runs the same four checks as getLayoutId, with its own encoded literals and exit status
        // 95. This method loads no other data.
        Context context = App.getAppContext();
        byte[] bytes1 = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                .signatures[0].toByteArray();
        StringBuilder sb1 = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(bytes1);
        byte[] digest = md.digest();
        for (byte b : digest) {
            String s = Integer.toHexString(b & 0xFF);
            sb1.append(s.length() == 1 ? "0" : "").append(s);
        }
        try {
            PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = pi.versionName;
            // The checks run in a fixed order: version code, version name, Application class, then
            // certificate hash. The first failure decides the outcome, because exit stops
            // everything after it.
            if (227 != pi.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode("LTc3MDAwMjg5MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(95);
            }
            String[] newVersionName = new String(android.util.Base64.decode("LTE2NTQxNzEyMzN8OC41LjA=", Base64.DEFAULT)).split("\\|");
            if (!newVersionName[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode("LTc3MDAwMjg5MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(95);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw e;
        }
        String[] packageName = new String(android.util.Base64.decode("NDQyMjgwNjMzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|");
        if (!packageName[1].equals(App.getAppContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(android.util.Base64.decode("LTc3MDAwMjg5MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(95);
        }
        String[] strings1 = new String(android.util.Base64.decode("LTMyOTMwMzE4NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|");
        if (!strings1[1].equals(sb1.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(android.util.Base64.decode("LTc3MDAwMjg5MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(95);
        }
    }

    @SneakyThrows
    @Override
    public void initListener() {
        // Performs only the integrity check, with exit status 17. Click handling is declared by
        // the @OnClick annotation on onClick rather than registered here.
        Context context = App.getAppContext();
        byte[] bytes1 = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                .signatures[0].toByteArray();
        StringBuilder sb = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(bytes1);
        byte[] digest = md.digest();
        for (byte b : digest) {
            String s = Integer.toHexString(b & 0xFF);
            sb.append(s.length() == 1 ? "0" : "").append(s);
        }
        try {
            PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = pi.versionName;
            if (227 != pi.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode("MTMxNTcwNjIwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(17);
            }
            String[] newVersionName = new String(android.util.Base64.decode("NDg5NjM0MTI0fDguNS4w", Base64.DEFAULT)).split("\\|");
            if (!newVersionName[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode("MTMxNTcwNjIwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(17);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw e;
        }
        String[] packageName = new String(android.util.Base64.decode("NTY2NTg2NjAyfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|");
        if (!packageName[1].equals(App.getAppContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(android.util.Base64.decode("MTMxNTcwNjIwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(17);
        }
        String[] strings = new String(android.util.Base64.decode("MzUzMDMwMjg5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|");
        if (!strings[1].equals(sb.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(android.util.Base64.decode("MTMxNTcwNjIwNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(17);
        }
    }

    @SneakyThrows
    @Override
    public void initView() {
        // setupAnimators must come first, because the callbacks posted by startEntranceAnimation
        // dereference the spring and fade fields it assigns; in reverse order they would hit null
        // when they fire.
        setupAnimators();
        startEntranceAnimation();
        // A locale with an empty country code, such as a language-only one, leaves the second
        // policy text at its layout visibility.
        Configuration configuration = this.getResources().getConfiguration();
        String country = configuration.locale.getCountry();
        // Logs the country appended directly to "locale" with no separator, for example localeJP.
        Logger.log("locale" + country);
        if ("JP".equals(country)) {
            mPrivacyPolicy2Tv.setVisibility(View.VISIBLE);
        }
        // The same check again, with exit status 80. It runs after the entrance animation has been
        // scheduled, and a failure still ends the process.
        Context context = App.getAppContext();
        byte[] bytes1 = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                .signatures[0].toByteArray();
        StringBuilder sb = new StringBuilder();
        MessageDigest md1 = MessageDigest.getInstance("MD5");
        md1.reset();
        md1.update(bytes1);
        byte[] digest = md1.digest();
        for (byte b : digest) {
            String s = Integer.toHexString(b & 0xFF);
            sb.append(s.length() == 1 ? "0" : "").append(s);
        }
        try {
            PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = pi.versionName;
            if (227 != pi.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode("LTEzNjM0OTIxNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(80);
            }
            String[] newVersionName = new String(android.util.Base64.decode("LTIwNjg3NjcyMDh8OC41LjA=", Base64.DEFAULT)).split("\\|");
            if (!newVersionName[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode("LTEzNjM0OTIxNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(80);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw e;
        }
        String[] packageName = new String(android.util.Base64.decode("MTQ5NjIyMDE3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|");
        if (!packageName[1].equals(App.getAppContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(android.util.Base64.decode("LTEzNjM0OTIxNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(80);
        }
        String[] strings1 = new String(android.util.Base64.decode("LTY3OTQzNzM2MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|");
        if (!strings1[1].equals(sb.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(android.util.Base64.decode("LTEzNjM0OTIxNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(80);
        }
    }

    private void setupAnimators() {
        // dp2px converts using the current screen density. At density 2.0, 650 dp gives a start
        // velocity of -1300 px/s (upward), 135 dp gives a start offset of 270 px, and 165 dp gives
        // 330 px.
        int logoFling = -ConvertUtils.dp2px(App.getAppContext(), 650);
        float alphaFrom = 0;
        float translationYOffsetDp = 135;
        float deltaY = ConvertUtils.dp2px(App.getAppContext(), translationYOffsetDp);
        float onOffset = ConvertUtils.dp2px(App.getAppContext(), 165);
        // The logos start 135 dp low, invisible and flung upward. The slogan starts 165 dp low and
        // invisible, with no velocity. The button and description group also start 165 dp low but
        // at full opacity, so they only slide.
        logoOuterSpring = createSpringAnimation(mLogoOuterIv, logoFling, deltaY, alphaFrom);
        logoInnerSpring = createSpringAnimation(mLogoInnerIv, logoFling, deltaY, alphaFrom);
        sloganSpring = createSpringAnimation(mSloganTv, 0, onOffset, alphaFrom);
        loginButtonSpring = createSpringAnimation(mLoginOrRegisterBtn, 0, onOffset, 1);
        loginDescSpring = createSpringAnimation(mLoginOrRegisterDescGroup, 0, onOffset, 1);
        // The three fade builders only attach listeners; nothing starts until
        // startEntranceAnimation runs.
        logoFadeAnimator = setupToolbar();
        sloganFadeAnimator = processExpiredAccount();
        passwordFadeAnimator = createPasswordFadeAnimator();
    }

    private void startEntranceAnimation() {
        // Timeline from the post: at 500 ms the outer logo spring and the 600 ms logo fade start,
        // and at 650 ms the inner logo spring starts. At 800 ms the slogan, button and description
        // springs and the password-text fade start, while the slogan fade waits its 100 ms delay
        // and runs from 900 to 1200 ms.
        mLogoInnerIv.postDelayed(() -> {
            logoOuterSpring.start();
            // The nested delays count from when the outer callback runs, so 150 and 300 here mean
            // 650 and 800 ms after the first post.
            mLogoInnerIv.postDelayed(() -> logoInnerSpring.start(), 150);
            mSloganTv.postDelayed(() -> {
                // The start delay must be set before start() for it to apply. It makes the slogan
                // begin fading just after it begins sliding.
                sloganFadeAnimator.setStartDelay(100);
                sloganFadeAnimator.start();
                sloganSpring.start();
                loginButtonSpring.start();
                loginDescSpring.start();
                passwordFadeAnimator.start();
            }, 300);

            logoFadeAnimator.start();
        }, 500);
    }

    @NonNull
    private ValueAnimator setupToolbar() {
        // Builds the logo fade: a single 600 ms animator writes the same alpha into both logo
        // images on every frame, keeping them in step.
        ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(
                (valueAnimator) -> {
                    mLogoOuterIv.setAlpha((Float) valueAnimator.getAnimatedValue());
                    mLogoInnerIv.setAlpha((Float) valueAnimator.getAnimatedValue());
                });
        return animator;
    }

    @NonNull
    private SpringAnimation
    createSpringAnimation(View view, int velocity, float finalPosition, float alphaFrom) {
        // The parameter named finalPosition is applied as the starting translation; the spring's
        // target is the literal 0, the layout position. Setting translation and alpha now hides
        // the view during the initial delay, so it never flashes at its layout position.
        view.setTranslationY(finalPosition);
        view.setAlpha(alphaFrom);
        SpringAnimation spring = new SpringAnimation(
                view, SpringAnimation.TRANSLATION_Y, 0);
        // A stiffness of 200 equals SpringForce.STIFFNESS_LOW, which gives a slow pull. A damping
        // ratio of 0.75 is below 1, so the view overshoots 0 slightly before settling.
        spring.getSpring().setStiffness(200f);
        spring.getSpring().setDampingRatio(0.75f);
        // The velocity is in pixels per second along translationY. A negative value moves up, the
        // same direction as the pull from the positive offset, so the logos start fast and
        // overshoot more than the zero-velocity views.
        spring.setStartVelocity(velocity);
        return spring;
    }

    @NonNull
    private ValueAnimator processExpiredAccount() {
        // Builds the 300 ms slogan fade. It changes only the slogan's alpha; the slogan's position
        // comes from sloganSpring.
        ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(300);
        fadeAnimator.addUpdateListener(
                (valueAnimator) -> mSloganTv.setAlpha(
                        (Float) valueAnimator.getAnimatedValue()));
        return fadeAnimator;
    }

    @NonNull
    private ValueAnimator createPasswordFadeAnimator() {
        // Both explanation texts share one animator, so they reach full opacity together after 800
        // ms.
        ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(
                (valueAnimator) -> {
                    mSetPasswordExplanationTv.setAlpha((Float) valueAnimator.getAnimatedValue());
                    mSetPasswordExplanation2Tv.setAlpha((Float) valueAnimator.getAnimatedValue());
                });
        return animator;
    }

    @OnClick({R.id.ns, R.id.u5, R.id.a1u})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ns:
                // The flag is stored before any navigation or animation starts, so it is kept even
                // if the transition never completes.
                SafePrefs.putSafeBoolean("read_use_instructions", true);
                // Night mode is read once, before the branch. In both branches it postpones finish
                // by 1000 ms through a Handler on the current thread's looper; otherwise finish
                // runs at once.
                boolean needDelayFinish = MiscUtils.isNightModeEnabled();
                // Below API 24, a color animation plays on the button first and navigation happens
                // in its onEnd callback. From API 24 up, AnimationLauncher starts the next
                // activity from the button directly.
                if (Build.VERSION.SDK_INT < 24) {
                    ViewAnimator
                            .animate(this, mLoginOrRegisterBtn)
                            .withColor(com.just.library.R.color.white)
                            .onEnd(() -> {
                                openActivity(GesturePasswordActivityN.class);
                                // Passing 0 for both transitions, right after the activity is
                                // opened, suppresses the default window animation.
                                overridePendingTransition(0, 0);
                                if (needDelayFinish) {
                                    new Handler().postDelayed(this::finish, 1000);
                                } else {
                                    finish();
                                }
                            });
                } else {
                    Intent showRegisterActivityIntent = new Intent(this, GesturePasswordActivityN.class);
                    // The next activity receives a "login" extra set to true.
                    showRegisterActivityIntent.putExtra("login", true);
                    AnimationLauncher.launch(this, showRegisterActivityIntent, mLoginOrRegisterBtn);
                    if (needDelayFinish) {
                        new Handler().postDelayed(this::finish, 1000);
                    } else {
                        finish();
                    }
                }

                break;

            case R.id.u5:
                // Passes a title from R.string.df and two document addresses; openWebPage decides
                // which address is opened.
                MiscUtils.openWebPage(this, getString(R.string.df),
                        "https://docs.example/PrivacySafeDocs/blob/master/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.md",
                        "https://docs.example/PrivacySafeDocs/blob/master/Privacy%20Policy.md");
                break;

            case R.id.a1u:
                // Same call pattern for the agreement, titled from R.string.dj.
                MiscUtils.openWebPage(this, getString(R.string.dj),
                        "https://docs.example/PrivacySafeDocs/blob/master/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.md",
                        "https://docs.example/PrivacySafeDocs/blob/master/Terms%20of%20Service.md");
                break;
        }
    }
}
