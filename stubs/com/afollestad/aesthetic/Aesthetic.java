// Stand-in for Aesthetic: theme colours kept in SharedPreferences, emitted as RxJava 2 Observables and applied to the activity.
package com.afollestad.aesthetic;

import android.app.Activity;
import android.app.AndroidAppHelper;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Theme colours (primary, accent, status bar, navigation bar) kept in SharedPreferences, emitted to subscribers
 * as RxJava 2 Observables, and applied to the attached AestheticActivity's window and action bar. The chained
 * obfuscated setters: Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww primary, Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww accent,
 * Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww navigation-bar colour, Wwwwwwwwwwwwwwwwwwwww coloured (primary) navigation
 * bar, Wwwwwwwwwwwwwwwwwwwwwww automatic status bar (darkened primary); Wwwwwwwwww applies.
 */
public class Aesthetic {

    private static final String PREFS_NAME = "[aesthetic-prefs]";
    private static final String KEY_PRIMARY = "primary_color";
    private static final String KEY_ACCENT = "accent_color";
    private static final String KEY_STATUS_BAR_AUTO = "status_bar_auto";
    private static final String KEY_NAV_BAR_MODE = "nav_bar_mode";
    private static final String KEY_NAV_BAR_COLOR = "nav_bar_color";
    // navigation bar: 0 left as the theme has it, 1 follows the primary colour, 2 the stored colour
    private static final int NAV_DEFAULT = 0;
    private static final int NAV_PRIMARY = 1;
    private static final int NAV_COLOR = 2;

    private static Aesthetic instance;

    private Context context;
    private Activity activity;
    private SharedPreferences.Editor editor;
    private final BehaviorSubject<Integer> primarySubject = BehaviorSubject.create();
    private final BehaviorSubject<Integer> accentSubject = BehaviorSubject.create();

    private Aesthetic() {
    }

    public static synchronized Aesthetic get() {
        if (instance == null) {
            instance = new Aesthetic();
        }
        return instance;
    }

    public static Aesthetic Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return get();
    }

    /** Called from AestheticActivity.onCreate. */
    static void attach(Activity activity) {
        Aesthetic aesthetic = get();
        aesthetic.activity = activity;
        if (aesthetic.context == null) {
            aesthetic.context = activity.getApplicationContext();
        }
    }

    /** Called from AestheticActivity.onResume: the activity takes the stored colours. */
    static void resume(Activity activity) {
        Aesthetic aesthetic = get();
        aesthetic.activity = activity;
        aesthetic.applyTo(activity);
    }

    /** Called from AestheticActivity.onDestroy. */
    static void detach(Activity activity) {
        Aesthetic aesthetic = get();
        if (aesthetic.activity == activity) {
            aesthetic.activity = null;
        }
    }

    private Context context() {
        if (context == null) {
            context = AndroidAppHelper.currentApplication();
        }
        return context;
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private synchronized SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs().edit();
        }
        return editor;
    }

    private int themeColor(int attr, int fallback) {
        Context themed = activity != null ? activity : context();
        TypedValue value = new TypedValue();
        if (themed != null && themed.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }

    private int primaryColor() {
        return prefs().getInt(KEY_PRIMARY, themeColor(android.R.attr.colorPrimary, 0xFF3F51B5));
    }

    private int accentColor() {
        return prefs().getInt(KEY_ACCENT, themeColor(android.R.attr.colorAccent, 0xFFFF4081));
    }

    /** The accent colour now and after every change, delivered on the main thread. */
    public Observable<Integer> colorAccent() {
        if (!accentSubject.hasValue()) {
            accentSubject.onNext(accentColor());
        }
        return accentSubject.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread());
    }

    /** The primary colour now and after every change, delivered on the main thread. */
    public Observable<Integer> colorPrimary() {
        if (!primarySubject.hasValue()) {
            primarySubject.onNext(primaryColor());
        }
        return primarySubject.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread());
    }

    /** colorPrimary */
    public Aesthetic Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int color) {
        editor().putInt(KEY_PRIMARY, color);
        return this;
    }

    /** colorAccent */
    public Aesthetic Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int color) {
        editor().putInt(KEY_ACCENT, color);
        return this;
    }

    /** colorNavigationBar: a fixed navigation-bar colour */
    public Aesthetic Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int color) {
        editor().putInt(KEY_NAV_BAR_MODE, NAV_COLOR).putInt(KEY_NAV_BAR_COLOR, color);
        return this;
    }

    /** colorNavigationBarAuto: the navigation bar takes the primary colour */
    public Aesthetic Wwwwwwwwwwwwwwwwwwwww() {
        editor().putInt(KEY_NAV_BAR_MODE, NAV_PRIMARY);
        return this;
    }

    /** colorStatusBarAuto: the status bar takes the primary colour, darkened */
    public Aesthetic Wwwwwwwwwwwwwwwwwwwwwww() {
        editor().putBoolean(KEY_STATUS_BAR_AUTO, true);
        return this;
    }

    /** apply: stores the chained changes, tells the subscribers and recolours the current activity */
    public void Wwwwwwwwww() {
        synchronized (this) {
            if (editor != null) {
                editor.commit();
                editor = null;
            }
        }
        primarySubject.onNext(primaryColor());
        accentSubject.onNext(accentColor());
        final Activity current = activity;
        if (current != null) {
            current.runOnUiThread(() -> applyTo(current));
        }
    }

    private void applyTo(Activity target) {
        SharedPreferences prefs = prefs();
        int primary = primaryColor();
        if (target instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) target).getSupportActionBar();
            if (actionBar != null && prefs.contains(KEY_PRIMARY)) {
                actionBar.setBackgroundDrawable(new ColorDrawable(primary));
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (prefs.getBoolean(KEY_STATUS_BAR_AUTO, false)) {
            target.getWindow().setStatusBarColor(darken(primary));
        }
        switch (prefs.getInt(KEY_NAV_BAR_MODE, NAV_DEFAULT)) {
            case NAV_PRIMARY:
                target.getWindow().setNavigationBarColor(primary);
                break;
            case NAV_COLOR:
                target.getWindow().setNavigationBarColor(prefs.getInt(KEY_NAV_BAR_COLOR, Color.BLACK));
                break;
            default:
                break;
        }
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
