/*
 * Runs a calculator screen that also serves as the lock screen of a hidden store. A text watcher
 * on the input field starts a background PreviewThread on each edit, colours operators, functions
 * and constants, and keeps the cursor in place. The '=' key and a long press on the same key first
 * check the typed text against the unlock password, the quick-unlock password and a fixed recovery
 * code, or drive a two-step new-password flow; otherwise '=' starts an EvalThread. evalThread is a
 * single shared slot, so at most one background evaluation runs at a time; each thread posts its
 * result back to the UI thread and clears the slot there. Colours come from SafePrefs with
 * resource defaults and are reapplied when a CalculatorThemeChangedEvent arrives through EventBus.
 */
package com.zalvatra.anzenbokusu.widgets.DarkCalculator;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseFakeActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.CalculatorThemeSelectActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ComponentUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.EmailSender;
import com.zalvatra.anzenbokusufakelite.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.PayHelper;
import unnamed.HistoryStore;
import unnamed.HiddenExitUsedEvent;
import unnamed.CalculatorThemeChangedEvent;
import unnamed.Logger;

/**
 * Registered with the default EventBus from onCreate until onDestroy, and reachable through the
 * static instance field for as long as it is alive.
 */
public class CalculatorActivity extends BaseFakeActivity implements View.OnClickListener {
    /**
     * Shown in place of any result whose byte length is over 1000.
     */
    private static final int ERR_MSG_TOO_LONG = R.string.wd;
    private EditText inputField;
    private TextView clearButton;
    private TextView copyButton;
    /**
     * The text most recently put in the result area by either thread, which the copy button puts
     * on the clipboard; set to null when the input field is emptied.
     */
    private String lastResult;
    /**
     * Non-null while a PreviewThread or EvalThread runs; each thread's UI-thread callback sets it
     * back to null. onTextChanged starts a preview only while it is null, and '=' refuses to
     * evaluate while it is set.
     */
    private Thread evalThread;
    /**
     * Set in onCreate; onDestroy clears it only if it still points to this activity, so a newer
     * instance is not wiped by an older one being destroyed.
     */
    public static CalculatorActivity instance;
    /**
     * While true, '=' takes the typed text as a candidate new password rather than evaluating it.
     */
    private boolean settingPassword;
    private Toolbar toolbar;
    /**
     * Set by the OK button of the confirmation dialog; the next '=' then compares the typed text
     * with newPassword.
     */
    private boolean confirmingPassword;
    private String newPassword;
    private String recoveryEmail;
    private SecurityQuestion securityQuestion;
    private ImageView menuButton;
    private DrawerLayout drawerLayout;
    private GridView operatorGrid;
    /**
     * Only indices 2 and 3 are read: 2 for the operator grid, 3 for both pager grids.
     */
    private static final int[] gridColumns = {1, 3, 1, 3};
    /**
     * Indexed the same way as gridColumns and passed as the last ButtonGridAdapter argument.
     */
    private static final int[] gridSizes = {6, 4, 5, 5};
    private GridView functionGrid;
    private ArrayList<View> gridViews;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Paired by position with specialSymbols: a tap on operator grid item i inserts
     * operatorSymbols[i] and a long press inserts specialSymbols[i], so both arrays need the same
     * length (seven here).
     */
    private static final String[] operatorSymbols = {"÷", "×", "-", "+", "%", ",", "i"};
    private static final String[] specialSymbols = {"√", "^", "!", "()", "°", "∞", "x"};
    /**
     * Row 0 feeds the function page, where each name is inserted followed by "()", and row 1 feeds
     * the constant page, where names are inserted as they stand; the row index is the page index
     * in gridViews.
     */
    private static final String[][] mathNames = {
            {"sqrt", "cbrt", "root", "rand", "randInt", "abs", "lg", "ln", "log", "min", "max", "fact", "sin", "cos",
                    "tan", "asin", "acos", "atan", "re", "im", "arg", "norm", "reg", "conj", "diff", "sum", "lim",
                    "eval", "fzero", "integ", "exp",
                    "gcd", "lcm", "perm", "comb",
                    "gamma", "round", "floor", "ceil", "sign", "remn", "prime", "isPrime", "prec", "base"
            },
            {"ans", "reg", "\u03C0", "e", "F", "h", "\u045B", "\u03B3", "\u03C6", "c", "N", "R", "K", "k", "G", "\u03a6", "true", "false", "me", "mn", "mp"}
    };
    /**
     * The \b boundaries match whole words only, so in "asin(" the alternative "asin" matches while
     * "sin" cannot start inside it; "Γ" is in the list because the gamma key inserts "Γ()".
     */
    private static final Pattern functionPattern = Pattern.compile("\\b(sqrt|cbrt|root|rand|randInt|lg|ln|log|abs|min|max|fact|sin|cos|tan|asin|acos|atan|re|im|arg|norm|reg|conj|diff|sum|lim|eval|fzero|integ|exp|gcd|lcm|perm|comb|round|floor|ceil|sign|gamma|remn|prime|isPrime|prec|base|Γ)\\b");
    private static final Pattern constantPattern = Pattern.compile("\\b(ans|reg|true|false|me|mn|mp)\\b");
    /**
     * Matches single characters with no word boundary, so a listed letter is coloured wherever it
     * appears, including inside longer words.
     */
    private static final Pattern symbolPattern = Pattern.compile("[∞i°%πeFh\u045bγφcNRkGΦ]");
    private LinearLayout keypadLayout;
    public FrameLayout backspaceButton;
    // false while afterTextChanged re-sets the highlighted text, so it does not run again for it
    private boolean reminderAcknowledged = true;
    private static final String[] labels = {"7", "8", "9", "4", "5", "6", "1", "2", "3", "·", "0", "="};
    private ButtonGridAdapter gridAdapter;
    /**
     * Selection start saved by afterTextChanged before it re-sets the text, then restored after.
     */
    private int cursorPosition = 0;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Published before any other setup, so other code can reach this activity as soon as
        // onCreate begins.
        instance = this;
        appContext = this;
        // The layout must be in place before initToolbar and the other init methods look up views
        // in it.
        setContentView(R.layout.c0);
        initToolbar();
        // tileView is the toolbar's first child, the same view initToolbar pads and gives a
        // long-press action; the feedback menu item passes it to MiscUtils.
        tileView = (TextView) toolbar.getChildAt(0);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onEvent below receives theme changes while
        // registered.
        EventBus.getDefault().register(this);
        MiscUtils.setStatusBarColor(this, SafePrefs.getSafeInt("calculator_numeric_color", getResources().getColor(getNumericColorRes())));
        // The watcher added here uses copyButton, which initClearAndCopy assigns next; it only
        // fires on later text changes, after onCreate has set every view.
        initInputField();

        initClearAndCopy();
        initDrawer();
        // initPager must run before initTabs, which binds the tabs to viewPager and names tabs 0
        // and 1, and before initFunctionGrids, which fills the GridViews created here.
        initPager();
        initTabs();
        initBackspace();
        initNumericPad();
        initOperatorGrid();
        initFunctionGrids();
        // Runs last so the input field exists; the on-screen keys are then the only way to edit
        // it.
        disableSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) instance = null;
    }

    @Subscribe
    public void onEvent(CalculatorThemeChangedEvent RefreshColor) {
        // Reads the same three preference keys and resource defaults as the init methods, so a
        // repaint matches a fresh start.
        int color_numeric = SafePrefs.getSafeInt("calculator_numeric_color", getResources().getColor(getNumericColorRes()));
        MiscUtils.setStatusBarColor(this, color_numeric);
        keypadLayout.setBackgroundColor(color_numeric);
        int color_operator = SafePrefs.getSafeInt("calculator_operator_color", getResources().getColor(getOperatorColorRes()));
        backspaceButton.setBackgroundColor(color_operator);
        operatorGrid.setBackgroundColor(color_operator);
        int color_function = SafePrefs.getSafeInt("calculator_function_color", getResources().getColor(getFunctionColorRes()));
        menuButton.setBackgroundColor(color_function);
        tabLayout.setBackgroundColor(color_function);
        for (View view : gridViews) {
            ((GridView) view).setBackgroundColor(color_function);
        }
    }

    private void initBackspace() {
        backspaceButton = findViewById(R.id.gf);
        backspaceButton.setBackgroundColor(SafePrefs.getSafeInt("calculator_operator_color", getResources().getColor(getOperatorColorRes())));
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is disabled only while it shows a finished result from EvalThread, so
                // backspace clears that result as a whole instead of deleting one character.
                if (!inputField.isEnabled()) {
                    PayHelper.release();
                    inputField.setText((CharSequence) null);
                } else {
                    Editable text = inputField.getText();
                    int start = inputField.getSelectionStart(), end = inputField.getSelectionEnd();
                    // With no selection, the character before the cursor is deleted, e.g. "12+3"
                    // with the cursor at 4 becomes "12+"; at position 0 nothing happens. With a
                    // selection, the selected range is removed.
                    if (start == end) {
                        if (start == 0) return;
                        text.delete(start - 1, start);
                    } else text.delete(start, end);
                }
            }
        });
        backspaceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always clears the whole input, whatever the field's state;
                // returning true consumes the press.
                PayHelper.release();
                inputField.setText((CharSequence) null); return true;
            }
        });
    }

    private void initClearAndCopy() {
        clearButton = findViewById(R.id.zl);        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayHelper.release();
                clearButton.setText((CharSequence) null);
            }
        });        copyButton = findViewById(R.id.zj);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager  clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // lastResult is null after the field has been emptied, in which case null is what
                // gets passed to the clipboard.
                clipboard.setText(lastResult);
                Snackbar.make(v, R.string.bz, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void initDrawer() {
        drawerLayout = findViewById(R.id.h1);
        // The same view is found again below and kept as menuButton so theme changes can recolour
        // it.
        findViewById(R.id.h2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        menuButton = findViewById(R.id.h2);
        // Uses the function colour, so the button matches the tabs and pager grids.
        menuButton.setBackgroundColor(SafePrefs.getSafeInt("calculator_function_color", getResources().getColor(getFunctionColorRes())));
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.z3);
        tabLayout.setBackgroundColor(SafePrefs.getSafeInt("calculator_function_color", getResources().getColor(getFunctionColorRes())));
        // Creates one tab per pager page, so the two getTabAt calls below rely on the two pages
        // built in initPager.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.od);
        tabLayout.getTabAt(1).setText(R.string.h_);
    }

    private void initPager() {
        gridViews = new ArrayList<>();
        // Two pages: index 0 holds the function keys, index 1 the constant keys, matching the rows
        // of mathNames.
        for (int i = 0; i < 2; i++) {
            GridView view = new GridView(this);
            gridViews.add(view);
        }

        viewPager = findViewById(R.id.a23);
        GridPagerAdapter pagerAdapter = new GridPagerAdapter(gridViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // On page 0 both drawers can be opened and closed by the user; on page 1 the END
                // drawer is locked open and the START drawer locked closed, until onBackPressed
                // moves back to page 0.
                if (i == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, GravityCompat.END);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only Button views are handled; the twelve numeric-pad views registered in initNumericPad
        // call in here.
        if (!(v instanceof Button)) return;
        String command = ((Button) v).getText().toString();
        // '=' never inserts text: it either completes a password step, unlocks, opens recovery, or
        // starts an evaluation.
        if ("=".equals(command)) {
            String password = inputField.getText().toString();
            if (confirmingPassword) {
                // On a match the password is stored under "number_password" and SplashActivity is
                // started; on a mismatch only a toast is shown and the confirming state stays on
                // for another try.
                if (newPassword.equals(password)) {
                    inputField.setText("");
                    confirmingPassword = false;
                    settingPassword = false;
                    SafePrefs.putSafeString("number_password", newPassword);
                    startActivity(new Intent(this, SplashActivity.class));
                } else ToastUtils.showShort(getString(R.string.yj));
            } else if (settingPassword) {
                // Lengths 4 to 8 inclusive are accepted: "123" is rejected, "1234" and "12345678"
                // pass.
                if (password.length() < 4 || password.length() > 8)
                    ToastUtils.showShort(getString(R.string.kv));
                else {
                    newPassword = password;
                    inputField.setText("");
                    showConfirmPasswordDialog();
                }
            } else {
                // Order matters: the unlock password is tested first, then the quick-unlock
                // password, then the fixed recovery code, and only then is the text evaluated.
                if (checkUnlockPassword(password)) {
                    inputField.setText("");
                    enterMainScreen(true, true);
                } else if (checkQuickUnlock(password)) {
                    inputField.setText("");
                    openMockSafeBox();
                } else if ("11223344".equals(password)) {
                    inputField.setText("");
                    showRecoveryFlow();
                } else if (inputField.isEnabled() && !isNumeric(password)) {
                    // A running preview or evaluation blocks a new one; the snackbar shows a
                    // message with an action button instead.
                    if (evalThread != null) {
                        Snackbar.make(v, R.string.a8v, Snackbar.LENGTH_SHORT)
                                .setAction(R.string.a5h, view -> PayHelper.release())
                                .show();
                        return;
                    }
                    evalThread = new EvalThread(password);
                    evalThread.start();
                }
            }
            return;
        }
        // After a result is shown, a digit starts a new entry while any other key keeps the result
        // and continues it: result "3" then "+" gives "3+". The middle dot key is not numeric
        // here, since isNumeric accepts only '.', not "·".
        if (!inputField.isEnabled()) {
            if (isNumeric(command)) inputField.setText("");
            inputField.setEnabled(true);
        }
        insertText(command);
    }

    /**
     * Matches one or more digits or '.' over the whole string, so "" is false and "1.2.3" is true;
     * the pattern is compiled anew on every call.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9.]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Started from onTextChanged for each edit while no other thread runs; its result goes to the
     * small result area and the input text is left as typed.
     */
    class PreviewThread extends Thread implements Runnable {
        private String expression;

        public PreviewThread(String expression) {
            this.expression = expression;
        }

        @Override
        public void run() {
            System.currentTimeMillis();
            // The evaluation runs off the UI thread; only the display updates below are posted
            // back to it.
            String[] result = PayHelper.parsePayResult(expression);
            runOnUiThread(new Runnable() {
                public void run() {
                    // With "quick_unlock_need_equal" set to false (default true), typing the right
                    // password unlocks as soon as the preview finishes, without pressing '='.
                    if (!SafePrefs.getSafeBoolean("quick_unlock_need_equal", true)) {
                        if (!openedFromFakeIcon && !TextUtils.isEmpty(getCurrentPassword()) && getCurrentPassword().equals(inputField.getText().toString())) {
                            inputField.setText("");
                            enterMainScreen(true, true);
                            return;
                        } else if (checkQuickUnlock(inputField.getText().toString())) {
                            inputField.setText("");
                            openMockSafeBox();
                            return;
                        }
                    }
                    try {
                        // The "divide_by_0" marker is replaced by a localised message before it is
                        // shown and stored.
                        if ("divide_by_0".equals(result[0]))
                            result[0] = getString(R.string.jf);
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }
                    // getBytes uses the platform default charset, so the 1000 limit is in bytes,
                    // not characters.
                    if (result[0].getBytes().length > 1000) { copyButton.setText(ERR_MSG_TOO_LONG); }
                    else copyButton.setText(result[0]);
                    lastResult = result[0];
                    // Cleared only here on the UI thread, so the next edit can start another
                    // preview.
                    evalThread = null;
                }
            });
        }
    }

    /**
     * Started by '='. Unless result[1] is "true", it replaces the input with the result and
     * disables the field.
     */
    class EvalThread extends Thread implements Runnable {
        private String expression;

        public EvalThread(String expression) {
            this.expression = expression;
        }

        @Override
        public void run() {
            System.currentTimeMillis();
            String[] result = PayHelper.parsePayResult(expression);
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if ("divide_by_0".equals(result[0]))
                            result[0] = getString(R.string.jf);
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }
                    // When result[1] is "true", only the result area is updated and the input
                    // keeps its text and stays enabled.
                    if (result[1].equals("true")) {
                        copyButton.setText(result[0]);
                    } else {
                        // Every other result is added to HistoryStore, including the long ones
                        // sent to ResultsActivity.
                        HistoryStore.addEntry(result[0]);
                        if (result[0].getBytes().length > 1000) {
                            copyButton.setText(ERR_MSG_TOO_LONG);
                            // A result over 1000 bytes opens in ResultsActivity instead of
                            // replacing the input.
                            ResultsActivity.start(appContext, result[0]);
                        } else {
                            copyButton.setText("");
                            // This setText fires onTextChanged while evalThread still points to
                            // this thread, so no preview starts for the result text itself.
                            inputField.setText(result[0]);
                            inputField.setSelection(result[0].length());
                            // A disabled field marks "showing a result", which onClick, backspace
                            // and the operator grid all check.
                            inputField.setEnabled(false);
                        }
                    }
                    lastResult = result[0];
                    evalThread = null;
                }
            });
        }
    }

    private void initNumericPad() {
        keypadLayout = (LinearLayout) findViewById(R.id.cq);
        keypadLayout.setBackgroundColor(SafePrefs.getSafeInt("calculator_numeric_color", getResources().getColor(getNumericColorRes())));
        // Twelve keys are routed to onClick, which reads each key's button text.
        findViewById(R.id.rv).setOnClickListener(this);
        findViewById(R.id.rw).setOnClickListener(this);
        findViewById(R.id.rx).setOnClickListener(this);
        findViewById(R.id.rs).setOnClickListener(this);
        findViewById(R.id.rt).setOnClickListener(this);
        findViewById(R.id.ru).setOnClickListener(this);
        findViewById(R.id.rp).setOnClickListener(this);
        findViewById(R.id.rq).setOnClickListener(this);
        findViewById(R.id.rr).setOnClickListener(this);
        findViewById(R.id.ro).setOnClickListener(this);
        findViewById(R.id.ry).setOnClickListener(this);
        findViewById(R.id.rz).setOnClickListener(this);
        // Repeats the '=' password checks on a long press, but never starts an evaluation and
        // never opens the drawers.
        findViewById(R.id.rz).setOnLongClickListener(view -> {
            String password = inputField.getText().toString();
            if (confirmingPassword) {
                if (newPassword.equals(password)) {
                    inputField.setText("");
                    confirmingPassword = false;
                    settingPassword = false;
                    SafePrefs.putSafeString("number_password", newPassword);
                    startActivity(new Intent(this, SplashActivity.class));
                } else ToastUtils.showShort(getString(R.string.yj));
            } else if (settingPassword) {
                if (password.length() < 4 || password.length() > 8)
                    ToastUtils.showShort(getString(R.string.kv));
                else {
                    newPassword = password;
                    inputField.setText("");
                    showConfirmPasswordDialog();
                }
            } else if (checkUnlockPassword(password)) {
                inputField.setText("");
                enterMainScreen(true, true);
                // true is returned only in the two unlock branches; every other branch returns
                // false and leaves the long press unconsumed.
                return true;
            } else if (checkQuickUnlock(password)) {
                inputField.setText("");
                openMockSafeBox();
                return true;
            } else if ("11223344".equals(password)) {
                inputField.setText("");
                showRecoveryFlow();
            }
            return false;
        });
    }

    protected void showRecoveryFlow() {
        // The stored JSON is read into securityQuestion; Gson returns null for an empty string, so
        // a missing question gives null.
        recoveryEmail = SafePrefs.getSafeString("recovery_email", "");
        securityQuestion = new Gson().fromJson(SafePrefs.getSafeString("security_question", ""), SecurityQuestion.class);
        // No question and no email ends in tryEmailRecovery's notice; no question with an email
        // asks to send the email; a question with no email leads to the security-question path;
        // both present offers a choice.
        if (securityQuestion == null) {
            if (TextUtils.isEmpty(recoveryEmail)) tryEmailRecovery();
            else confirmRecoveryEmail();
        } else {
            if (TextUtils.isEmpty(recoveryEmail)) confirmEmailRecovery();
            else {
                String[] items = new String[]{getString(R.string.a8_), getString(R.string.a1_)};
                new MaterialDialog.Builder(this)
                        .title(R.string.a3o)
                        .items(items)
                        .itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {
                            Logger.log("which: " + which + " ,text: " + text);
                            // Choice 0 leads to the security-question dialog, choice 1 to sending
                            // the email.
                            if (which == 0) confirmEmailRecovery();
                            else confirmRecoveryEmail();
                            return true;
                        })
                        .positiveText(R.string.a5p)
                        .negativeText(R.string.f0)
                        .show();
            }
        }
    }

    private void tryEmailRecovery() {
        // When no email is stored it only shows a notice dialog with an OK button and no further
        // action.
        if (TextUtils.isEmpty(recoveryEmail))
            new AlertDialog.Builder(this)
                    .setTitle(R.string.nv)
                    .setMessage(R.string.ex)
                    .setPositiveButton(R.string.a5p, null)
                    .show();
        else confirmRecoveryEmail();
    }

    private void confirmEmailRecovery() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.nv)
                .setMessage(R.string.a8a)
                .setPositiveButton(R.string.a5p, (dialog, which) -> showSecurityQuestionDialog())
                .setNegativeButton(R.string.f0, null)
                .create().show();
    }

    private void confirmRecoveryEmail() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a1_)
                .setMessage(getString(R.string.a9e, recoveryEmail))
                .setPositiveButton(R.string.a3p, (dialog, which) -> sendRecoveryEmail())
                .setNegativeButton(R.string.f0, null)
                .show();
    }

    private void sendRecoveryEmail() {
        // Rate limit of 300000 ms (five minutes) since "latest_send_email_time": sent 2 minutes
        // ago gives duration 120000, so the toast shows the remaining 180000 ms and returns.
        long duration = System.currentTimeMillis() - SafePrefs.getSafeLong("latest_send_email_time", 0L);
        // A negative duration, with the stored time later than now, resets the stored time to now
        // and lets the send go ahead.
        if (duration < 0) SafePrefs.putSafeLong("latest_send_email_time", System.currentTimeMillis());
        else if (duration < 300000L) {
            ToastUtils.showLong(getString(R.string.ye, TimeUtils.formatDuration(300000L - duration)));
            return;
        }
        // Stops here when there is no connection; isOfflineWithToast reports it to the user.
        if (ConnectionUtils.isOfflineWithToast(this)) return;
        ToastUtils.showShort(getString(R.string.a3r));
        // Sent on a new thread so the network call stays off the UI thread; the body includes the
        // text from getUnlockHint.
        new Thread(() -> EmailSender.sendEmail(this, recoveryEmail, getString(R.string.yl), getString(R.string.a1b, getUnlockHint()), true)).start();
    }

    private String getUnlockHint() {
        // Mode 2 gives one of two fixed texts chosen by "reverse_password"; mode 1 and every other
        // value give the stored number password.
        switch (SafePrefs.getSafeInt("unlock_mode", 0)) {
            case 1:
                return getString(R.string.a9d, SafePrefs.getSafeString("number_password", ""));
            case 2:
                return getString(SafePrefs.getSafeBoolean("reverse_password", false) ? R.string.a9h : R.string.a9g);
            default:
                return getString(R.string.a9d, SafePrefs.getSafeString("number_password", ""));
        }
    }

    protected void showSecurityQuestionDialog() {
        // Expects securityQuestion to be non-null; getQuestion is called on it directly.
        View contentView = getLayoutInflater().inflate(R.layout.dt, null);
        TextInputEditText editText = contentView.findViewById(R.id.il);
        ((TextView) contentView.findViewById(R.id.ue)).setText(securityQuestion.getQuestion());
        // The dialog is shown before its buttons are bound, because AlertDialog.getButton returns
        // null until show has run.
        AlertDialog dialog = showDialogWithView(contentView);
        bindAnswerButtons(editText, dialog);
        ComponentUtils.showSoftInput(editText);
    }

    @NonNull
    private AlertDialog showDialogWithView(View contentView) {
        // Both buttons get null listeners here; bindAnswerButtons replaces them afterwards.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.a8b)
                .setView(contentView)
                .setPositiveButton(R.string.a5p, null)
                .setNegativeButton(R.string.f0, null)
                .create();
        dialog.show();
        return dialog;
    }

    private void bindAnswerButtons(TextInputEditText editText, AlertDialog dialog) {
        // Replacing the positive button's listener means the dialog no longer closes by itself, so
        // an empty answer keeps it open with an error and a shake.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            String answer = editText.getText().toString();
            if (TextUtils.isEmpty(answer)) {
                showInputError(editText, getString(R.string.qe));
                ComponentUtils.hideSoftInput(this);
                return;
            }
            dialog.dismiss();
            // Both sides are trimmed before an exact, case-sensitive compare: " Rex " matches
            // "Rex" but "rex" does not.
            if (answer.trim().equals(securityQuestion.getAnswer().trim())) showPasswordHint();
            else ToastUtils.showShort(getString(R.string.ck));
            // The keyboard is hidden after a 50 ms delay.
            new Handler().postDelayed(() -> ComponentUtils.hideSoftInput(this), 50L);
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> {
            dialog.dismiss();
            new Handler().postDelayed(() -> ComponentUtils.hideSoftInput(this), 50L);
        });
    }

    private void showPasswordHint() {
        String password;
        // In time mode the hint is built from the current time code; otherwise from the stored
        // number password, or a separate message when none is stored.
        if (isTimePasswordMode()) password = getString(R.string.a6n, getCurrentPassword2());
        else {
            String pattern = getCurrentPassword2();
            if (TextUtils.isEmpty(pattern)) password = getString(R.string.vq);
            else password = getString(R.string.a9d, pattern);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.a8i)
                .setMessage(password)
                .setPositiveButton(R.string.a5p, null)
                .setCancelable(false)
                .show();
    }

    private String getCurrentPassword2() {
        String password = "";
        if (isTimePasswordMode()) {
            // Time mode uses the current hour and minute, e.g. 09:05 gives "0905", or "5090" when
            // "reverse_password" is set.
            SimpleDateFormat format = new SimpleDateFormat("HHmm", Locale.US);
            password = format.format(new Date());
            if (SafePrefs.getSafeBoolean("reverse_password", false)) password = new StringBuffer(password).reverse().toString();
        } else password = SafePrefs.getSafeString("number_password", "");
        Logger.debug("password: <hidden>");
        return password;
    }

    private void showInputError(TextInputEditText editText, String err) {
        editText.setError(err);
        YoYo.with(Techniques.Shake).duration(700L).playOn(editText);
    }

    /**
     * Not cancelable, so OK is the only way out; it sets confirmingPassword, and the next '='
     * compares the typed text with newPassword.
     */
    private void showConfirmPasswordDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.h4)
                .setMessage(R.string.h5)
                .setPositiveButton(R.string.a5p, (dialog, which) -> confirmingPassword = true)
                .setCancelable(false)
                .show();
    }

    private boolean checkUnlockPassword(String password) {
        boolean recordEnabled = isIntruderRecordEnabled();
        // Side effect: with intruder recording on, a numeric entry of 4 or more characters that
        // differs from a non-empty password and is not the quick-unlock code is recorded. With
        // password "1234", "5678" is recorded and "12" is not.
        if (recordEnabled && password != null && password.length() >= 4 && isNumeric(password)
                && !TextUtils.isEmpty(getCurrentPassword()) && !getCurrentPassword().equals(password)
                && !checkQuickUnlock(inputField.getText().toString())) {
            recordIntruder();
            SafePrefs.putSafeString("error_unlock_msg", getString(R.string.l2, password));
        }
        // Always false when the screen was opened from the fake icon, so the real password cannot
        // unlock from there.
        return !openedFromFakeIcon && !TextUtils.isEmpty(getCurrentPassword()) && getCurrentPassword().equals(password);
    }

    private boolean checkQuickUnlock(String password) {
        // Like checkUnlockPassword, this refuses when openedFromFakeIcon is set or no quick-unlock
        // password exists.
        String quickUnlockPass = getQuickUnlockPassword();
        return !openedFromFakeIcon && !TextUtils.isEmpty(quickUnlockPass) && quickUnlockPass.equals(password);
    }

    private void initOperatorGrid() {
        operatorGrid = (GridView) findViewById(R.id.cr);
        operatorGrid.setBackgroundColor(SafePrefs.getSafeInt("calculator_operator_color", getResources().getColor(getOperatorColorRes())));
        // One column, from index 2 of gridColumns.
        operatorGrid.setNumColumns(gridColumns[2]);
        operatorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isInputLocked())
                    return;
                String command = operatorSymbols[i];
                if (i == 0)
                    command = "÷";
                // A tap inserts the symbol at the cursor and re-enables the field, so a shown
                // result is extended rather than cleared.
                insertText((i == 1) ? "×" : command);
                if (!inputField.isEnabled()) inputField.setEnabled(true);
            }
        });
        operatorGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (isInputLocked())
                    return true;
                // A long press inserts the alternate symbol at the same position, e.g. position 1
                // gives "^" instead of "×"; returning true consumes the press.
                insertText(specialSymbols[position]);
                if (!inputField.isEnabled()) inputField.setEnabled(true);
                return true;
            }
        });
        ButtonGridAdapter operatorAdapter = new ButtonGridAdapter(operatorGrid, Arrays.asList(operatorSymbols), Arrays.asList(specialSymbols), R.layout.c6, gridSizes[2]);
        operatorGrid.setAdapter(operatorAdapter);
    }

    private void initFunctionGrids() {
        // row selects the mathNames row and is advanced inside the adapter call below, so the
        // first grid gets functions and the second constants.
        int row = 0;
        for (View view : gridViews) {
            functionGrid = (GridView) view;
            functionGrid.setNumColumns(gridColumns[3]);

            if (row == 0)
                functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        if (isInputLocked())
                            return;
                        // "gamma" is inserted as "Γ()", and every other function name is followed
                        // by "()".
                        insertText((mathNames[0][i].equals("gamma") ? "Γ" : mathNames[0][i]) + "()");
                    }
                });
            else
                functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        if (isInputLocked())
                            return;
                        insertText(mathNames[1][i]);
                    }
                });
            int layout = row == 0 ? R.layout.c4 : R.layout.c3;
            // Page 0 takes its button labels from R.array.b and page 1 from R.array.c, chosen
            // through the layout picked above.
            gridAdapter = new ButtonGridAdapter(functionGrid, Arrays.asList(mathNames[row++]), Arrays.asList(layout == R.layout.c4 ? appContext.getResources().getStringArray(R.array.b) : appContext.getResources().getStringArray(R.array.c)), layout, gridSizes[3]);
            functionGrid.setAdapter(gridAdapter);
            functionGrid.setBackgroundColor(SafePrefs.getSafeInt("calculator_function_color", getResources().getColor(getFunctionColorRes())));
        }
    }

    private void insertText(String text) {
        try {
            // A selection is replaced by the text; without one, the text goes in at the cursor.
            int start = inputField.getSelectionStart(), end = inputField.getSelectionEnd();
            if (start == end)
                inputField.getText().insert(start, text);
            else inputField.getText().replace(start, end, text);
        } catch (Exception e) {
            // Any failure while editing is logged and the edit is dropped.
            Logger.error(e.toString());
        }
    }

    private void initInputField() {
        inputField = (EditText) findViewById(R.id.hr);
        FontStyler.with(inputField).size(28f).setMode(1);
        inputField.requestFocus();
        inputField.requestFocusFromTouch();
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field clears both the result area and lastResult, so copy has nothing
                // left to take.
                if (TextUtils.isEmpty(charSequence)) {
                    copyButton.setText(null);
                    lastResult = null;
                } else if (evalThread == null) {
                    evalThread = new PreviewThread(charSequence.toString());
                    evalThread.start();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!reminderAcknowledged)
                    return;
                // setText below moves the cursor, so its position is saved here and restored at
                // the end.
                cursorPosition = inputField.getSelectionStart();
                // All old spans go first, so colours follow the current text only.
                editable.clearSpans();
                Matcher mClickPattern = Pattern.compile("x").matcher(editable);
                while (mClickPattern.find()) {
                    editable.setSpan(
                            new ForegroundColorSpan(0xfff48fb1),
                            mClickPattern.start(),
                            mClickPattern.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                Matcher mSymbolPattern = symbolPattern.matcher(editable);
                while (mSymbolPattern.find()) {
                    editable.setSpan(
                            new ForegroundColorSpan(0xfffff59d),
                            mSymbolPattern.start(),
                            mSymbolPattern.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                Matcher mContantPattern = constantPattern.matcher(editable);
                while (mContantPattern.find()) {
                    editable.setSpan(
                            new ForegroundColorSpan(0xfffff59d),
                            mContantPattern.start(),
                            mContantPattern.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                Matcher mFunctionPattern = functionPattern.matcher(editable);
                while (mFunctionPattern.find()) {
                    editable.setSpan(
                            new ForegroundColorSpan(0xffa5d6a7),
                            mFunctionPattern.start(),
                            mFunctionPattern.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                // Operator and bracket characters get their own colour.
                Matcher mOperandPattern = Pattern.compile("[()\\-*+.,÷!^=√×]").matcher(editable);
                while (mOperandPattern.find()) {
                    editable.setSpan(new ForegroundColorSpan(0xff81d4fa),
                            mOperandPattern.start(),
                            mOperandPattern.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                reminderAcknowledged = false;
                // Re-sets the text to apply the spans; onTextChanged fires again, but evalThread
                // is already set by the edit that led here and cannot be cleared before this
                // returns, so no second preview starts.
                inputField.setText(editable);
                reminderAcknowledged = true;
                // Puts the cursor inside a just-inserted pair of brackets: inserting "sin()" into
                // an empty field leaves the cursor at 5, the two characters before it are "()", so
                // it moves to 4, between them.
                if (cursorPosition >= 2 && editable.toString().substring(cursorPosition - 2, cursorPosition).equals("()"))
                    cursorPosition--;

                inputField.setSelection(cursorPosition);
            }
        });
    }

    private int getOperatorColorRes() {
        // Default colour resources used when no colour is stored in SafePrefs.
        return R.color.cn;
    }

    private int getNumericColorRes() {
        return R.color.cm;
    }

    private int getFunctionColorRes() {
        return R.color.cj;
    }

    private boolean isInputLocked() {
        return false;
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.a0d);
        setSupportActionBar(toolbar);
        setTitle(null);
        toolbar.setSubtitle(R.string.md);
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.ar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.h4);
        // density is cast to int before the multiply, so 2.625 becomes 2 and the paddings are 10
        // and 30 px.
        int paddingHorizontal = ((int) getResources().getDisplayMetrics().density) * 5;
        int paddingVertical = ((int) getResources().getDisplayMetrics().density) * 15;
        toolbar.getChildAt(0).setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // A long press on the toolbar title either quietly leaves, when opened from the fake icon,
        // by posting HiddenExitUsedEvent and finishing, or calls tryUnlock(false).
        toolbar.getChildAt(0).setOnLongClickListener(view -> {
            if (openedFromFakeIcon) {
                EventBus.getDefault().post(new HiddenExitUsedEvent());
                finish();
            } else tryUnlock(false);
            return true;
        });
    }

    public void disableSoftKeyboard() {
        EditText editText = inputField;
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            // setShowSoftInputOnFocus(false) is called by reflection so focusing the field does
            // not raise the system keyboard; any failure is printed and the keyboard may then
            // appear.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The END drawer is locked open while page 1 is selected, so back returns to page 0 and
        // unlocks the drawer before closing it.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            viewPager.setCurrentItem(0);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opens the theme picker, whose changes come back through onEvent.
        menu.add(R.string.a6h).setOnMenuItemClickListener(item -> {
            startActivity(new Intent(this, CalculatorThemeSelectActivity.class));
            return true;
        });
        menu.add(R.string.ha).setOnMenuItemClickListener(item -> {
            // The feedback email subject includes the device information from MiscUtils.
            MiscUtils.sendFeedbackEmail(this, tileView, "Feedback for Calculator" + MiscUtils.getDeviceInfo());
            return true;
        });
        return super.onCreateOptionsMenu(menu);
    }
}
