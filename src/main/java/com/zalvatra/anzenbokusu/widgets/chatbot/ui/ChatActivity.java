/*
 * Runs a chat screen where typed messages get canned replies picked by keyword, plus an optional
 * banner ad. onCreate binds the views, registers with EventBus, seeds the list with a greeting and
 * wires the send button. sendMessage appends the user's text, clears the input and then appends a
 * reply built from getReply. The message list is shared with the adapter, so every add is followed
 * by notifyDataSetChanged. When ads are enabled, the banner loads at once if the AppLovin SDK is
 * already initialized, and otherwise only from initAppLovin's completion callback; onDestroy and
 * the AdHiddenEvent handler both tear the banner down.
 */
package com.zalvatra.anzenbokusu.widgets.chatbot.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.zalvatra.anzenbokusu.utils.ComponentUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.LanguageUtils;
import com.zalvatra.anzenbokusu.utils.AdUtils;
import com.zalvatra.anzenbokusu.utils.AdUnitIds;
import com.zalvatra.anzenbokusu.utils.LocaleContextWrapper;
import com.zalvatra.anzenbokusu.widgets.chatbot.entity.MessageEntity;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdHiddenEvent;
import unnamed.ChatMessageAdapter;
import unnamed.Logger;

/**
 * Views are injected by ButterKnife in onCreate, so the annotated fields are null before binding
 * and again after the binding's unbind.
 */
public class ChatActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lv_message)
    ListView lvMessage;
    @BindView(R.id.iv_send_msg)
    ImageView ivSendMsg;
    @BindView(R.id.et_msg)
    EditText etMsg;

    /**
     * Assigned only in loadBannerAd, so it stays null when ads are disabled or SDK setup throws,
     * which is why onDestroy and onEvent check it.
     */
    MaxAdView bannerAd;

    /**
     * Backing list given to the adapter in initMessages; each add to it is followed by
     * notifyDataSetChanged so the ListView redraws.
     */
    private List<MessageEntity> messages = new ArrayList<>();
    private ChatMessageAdapter messageAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so wrapping the base context with
        // LanguageUtils.getLocale() here affects every resource lookup, including the layout
        // inflated below.
        super.attachBaseContext(
                LocaleContextWrapper.wrap(newBase, LanguageUtils.getLocale()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_activity_chatbot);
        // Must follow setContentView so the bound ids exist in the inflated layout; everything
        // below uses the bound fields.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without registration onEvent never receives
        // AdHiddenEvent.
        EventBus.getDefault().register(this);

        MiscUtils.setStatusBarColor(this, getResources().getColor(R.color.primary));
        mToolbar.setTitle(R.string.contact_us);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        // Installing the toolbar as the action bar makes its navigation icon arrive as
        // android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(mToolbar);


        // Creates the adapter that sendMessage and addReply notify, so it has to run before the
        // send button can be used.
        initMessages();
        setupListeners();

        if (AdUtils.isAdEnabled()) {
            // If AppLovin is already initialized the banner loads right away; otherwise loading
            // waits for the init callback in initAppLovin.
            if (AppLovinSdk.getInstance(this).isInitialized()) {
                loadBannerAd();
            } else {
                // Any exception from SDK setup is only logged, which leaves the screen without a
                // banner.
                try {
                    // Google Mobile Ads is initialized alongside AppLovin; its completion callback
                    // only logs.
                    MobileAds.initialize(this, initializationStatus -> Logger.logMobileAdsInit());
                    MobileAds.setAppMuted(true);
                    initAppLovin();
                } catch (Exception e) {
                    Logger.logWarning(e.toString());
                }
            }
        }
    }

    private void setupListeners() {
        ivSendMsg.setOnClickListener(v -> sendMessage());
        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll state change, including the return to idle, hides the soft
                // keyboard.
                ComponentUtils.hideSoftInput(view);
            }

            // Required by the interface; per-item scroll positions are not used.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initMessages() {

        // The greeting is added only when the list is empty, so a new list shows it exactly once
        // at the top.
        if (messages.size() == 0) {
            MessageEntity entity = new MessageEntity(0,
                    0);
            entity.setText("Hi, my name is Tobi, I'm a robot. \nI can speak english. \nWhat can I do for you?");
            messages.add(entity);
        }

        messageAdapter = new ChatMessageAdapter(this, messages);
        lvMessage.setAdapter(messageAdapter);
        // Selecting the position equal to the count moves the list to its end; with only the
        // greeting, count is 1.
        lvMessage.setSelection(messageAdapter.getCount());
    }

    /**
     * Returns without change on null; otherwise sets time and type to 0, appends and refreshes the
     * list.
     */
    private void addReply(MessageEntity entity) {
        if (entity == null) {
            return;
        }
        entity.setTime(0);
        entity.setType(0);
        messages.add(entity);
        messageAdapter.notifyDataSetChanged();
    }

    // Picks a canned answer by keywords found in the lowercased request.
    private String getReply(String request) {
        // Branches are tested in order and the first match wins, so broad keywords further down
        // only apply when no earlier group matched. Example: "i lost my phone" holds none of the
        // password keys, then matches lost plus phone in the second group and gets the backup
        // instructions. contains is a plain substring test, so short keys such as pin, pass or hi
        // also match inside longer words.
        String reply;
        // Password keys count only when change is absent. Example: "forgot pin" matches here,
        // while "change pin" skips this group, matches none of the groups between, and reaches the
        // change-password branch.
        if (!request.contains("change") && (request.contains("password") || request.contains("passport") || request.contains("pasw") || request.contains("pass") || request.contains("code") || request.contains("pin") || request.contains("pattern") ||
                request.contains("Olvidé") || request.contains("olvidó") || request.contains("contraseña") || request.contains("пароль") || request.contains("Забыли") || request.contains("نسيت") || request.contains("كلمة المرور") || request.contains("şifre") || request.contains("密码") || request.contains("忘れ") || request.contains("パスワード"))) {
            reply = "Long press the title of the \"Calculator\" to open.\n\nPlease click the \"Forgot Password\" button below the unlock screen.";
        } else if (request.contains("new phone") || request.contains("new mobile") || request.contains("old phone") || (request.contains("phone") && request.contains("stolen")) ||
                (request.contains("mobile") && request.contains("stolen")) || (request.contains("reset") && request.contains("phone")) || (request.contains("change") && request.contains("phone") || (request.contains("change") && request.contains("mobile"))) ||
                (request.contains("reset") && request.contains("mobile")) || (request.contains("reset") && request.contains("device")) || (request.contains("lost") && request.contains("phone")) || (request.contains("lost") && request.contains("mobile")) || (request.contains("lost") && request.contains("device")) || request.contains("backup") || request.contains("old mobile") || request.contains("old device") || request.contains("new device")) {
            reply = "Your files are stored only on your device, so please make sure to backup all your hidden files before transferring to new device or factory reset. \n\nBackup: \nCopy the .privacy_safe folder in the device root directory (The folder is a hidden folder, you need to open the show hidden file switch to view) to your computer or other storage media. \nRestore: \n1.If your new device has installed Sgallery, please restore or export all files to avoid losing. \n2.Copy the .privacy_safe folder to the root directory of your new device. \n3.After the operation is complete, please click to \"Clear Memory\" in the app settings, or restart the phone. \n\n\nIMPORTANT:\nPlease make sure the unlock password is the same as before.\n\nIf you sign up for an account, confirm that the login account is unique.\n\nPlease do not clean the encrypted file related to the Sgallery when using a cleaning application.";
        } else if (request.contains("open") || request.contains("block") || (request.contains("locate") && request.contains("hid")) || (request.contains("where") && request.contains("photo")) || (request.contains("where") && request.contains("picture")) ||
                (request.contains("where") && request.contains("video")) ||
                (request.contains("where") && request.contains("image")) || (request.contains("where") && request.contains("file")) ||
                (request.contains("where") && request.contains("document")) || request.contains("access") || request.contains("unlock") || request.contains("enter") || request.contains("t respond") || request.contains("lock") ||
                request.contains("login") || request.contains("log in") || request.contains("get in") || request.contains("t work")) {
            reply = "Long press the word \"Calculator\" on the initial screen to open Sgallery.\n\nIf you have turned on the setting to Prohibit Unlocking by Long Press Title, this will not work.\nIf your unlock type is PIN, you can enter the PIN into Calculator and (long) press \"=\". \nIf the fingerprint lock from Calculator is turned on, you can unlock it with your fingerprint.\n\nYou can also use a system browser to access the website: http://htmlpreview.github.io/?https://docs.example/PrivacySafeDocs/blob/master/privacy_safe.html or dial the number by phone , After dialing \"*#*#1397#*#*\" (Galaxy is invalid) to start the Sgallery.";
        } else if ((request.contains("forg") || request.contains("where") || request.contains("when") || request.contains("what")) && (request.contains("question") || request.contains("birthday") || request.contains("answer"))) {
            reply = "The unlock password and security question answer are only saved on your phone.\n\nFor the protection of your privacy, you can't access your app without security verification.\nPlease understand.\nThanks.";
        } else if (request.contains("uninstall") || request.contains("photo back") || request.contains("photos back") || request.contains("picture back") || request.contains("video back") || (request.contains("app") && request.contains("delete")) || request.contains("pictures back")) {
            reply = "1.If you reinstall the app after uninstalling, make sure the unlock password is the same as before.\n2.If you sign up for an account, confirm that the login account is unique.\n3.Please do not clean the encrypted file related to the Sgallery when using a cleaning application.";
        } else if ((request.contains("recover") || request.contains("restore")) && request.contains("gallery")) {
            reply = "Long press on the encrypted file will enter the edit mode, you can restore it by using the restore button in the action bar.";
        } else if (request.contains("t hide") || request.contains("gallery")) {
            reply = "Some mobile phones have a system built-in cloud synchronization services, such as Huawei, Xiaomi and so on. When you add a photo or video to the Sgallery, the source file will be automatically deleted by the Sgallery. However, when cloud services are turned on and allow automatic synchronization, they are automatically recovered from the phone cloud. After adding photos or videos to the Sgallery, go to the system album and wait a few seconds, when the files are restored, manually delete them. Or turn off cloud sync.";
        } else if (((request.contains("lost") || request.contains("disappear")) && (request.contains("photo") || request.contains("video") || request.contains("file") || request.contains("picture"))) || (request.contains("file") && request.contains("delete")) || (request.contains("image") && request.contains("delete")) ||
                (request.contains("photo") && request.contains("delete")) || (request.contains("unable") && request.contains("photo")) || (request.contains("picture") && request.contains("delete")) || (request.contains("video") && request.contains("delete")) || request.contains("empty") || request.contains("missing") || request.contains("blank")) {
            reply = "Please confirm the following:\n1. If you reinstall the app after uninstalling, make sure the unlock password is the same as before.\n2. If you sign up for an account, confirm that the login account is unique.\n3. Confirm whether the fake password space was used.\n4. Confirm that the encrypted file has not been deleted. Please do not clean the encrypted file related to the Sgallery when using a cleaning application.\n\n\n If the encrypted file still exists, you can go to the application \"settings > Retrieve Lost Files\" to retrieve.\n\n\nThe storage path for the encrypted file is located in the .privacy_safe folder of your device's root directory (the folder is a hidden folder), do not delete any files under that folder.\n\n\n\nMore FAQ: https://docs.example/PrivacySafeDocs/blob/master/FAQ.md";
        } else if (request.contains("change") && (request.contains("pass") || request.contains("pattern") || request.contains("pin") || request.contains("code"))) {
            reply = "Please go to the app's \"Settings 》 Safe 》 Lock Type\" to change the unlock password.";
        } else if (request.contains("hello") || request.contains("hey") || request.contains("hi")) {
            // hi also matches inside words such as this or which, so unmatched text holding them
            // gets this greeting.
            reply = "Hello!";
        } else if (request.contains("name") || request.contains("who")) {
            reply = "My name is Tobi.";
        } else if (request.contains("thank")) {
            reply = "I am very happy to help you.";
        } else if (request.contains("old")) {
            reply = "This is a secret.";
        } else if (request.contains("language")) {
            reply = "I can only speak English.";
        } else if (request.contains("help")) {
            reply = "What can I do for you?";
        } else if (request.contains("robot") || request.contains("human")) {
            reply = "I'm a robot";
        } else if (request.contains("good") || request.contains("excellent") || request.contains("awesome") || request.contains("cool")) {
            reply = "Thank you for your compliment.";
        } else if (request.contains("problem") || request.contains("what") || request.contains("why") || request.contains("bad") || request.contains("where") || request.contains("when")) {
            // what, where and when land here only when no earlier group paired them with another
            // keyword.
            reply = "Can you reword your statement? I'm not understanding.";
        } else if (request.contains("bye") || request.contains("see you")) {
            reply = "Ok, see you later!";
        } else {
            // Text that matches no keyword gets this answer, which refers the user to the contact
            // item inflated in onCreateOptionsMenu.
            reply = "I didn't get your meaning. Can you reword your statement? \nYou can also send us your question by clicking the button in the top right corner.";
        }
        return reply;
    }

    /**
     * The mediation provider, mute and logging settings are applied before initializeSdk is
     * called. loadBannerAd runs only inside the completion callback, so along this path the banner
     * is requested after initialization has finished.
     */
    private void initAppLovin() {
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).getSettings().setMuted(true);
        AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(false);
        AppLovinSdk.getInstance(this).initializeSdk(configuration -> {
            Logger.log("onInitializationFinished");

            loadBannerAd();
        });
    }

    protected void loadBannerAd() {
        // Each call builds a new view and adds it to banner_unit; the field keeps only the latest
        // one for onDestroy and onEvent.
        bannerAd = new MaxAdView(AdUnitIds.getBannerAdUnitId(), this);

        int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Full width, with height taken from the banner_height dimension in pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        bannerAd.setLayoutParams(params);

        bannerAd.setBackgroundColor(getResources().getColor(R.color.transparent));

        ViewGroup bannerContainer = findViewById(R.id.banner_unit);
        // bannerContainer is captured by the listener below, which shows or hides the whole slot
        // rather than just the ad view.
        bannerContainer.addView(bannerAd);

        bannerAd.loadAd();

        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                Logger.log("onBannerExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Logger.log("onBannerCollapsed");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.logInfo("onBannerLoaded");

                // View changes are skipped once the activity is finishing.
                if (!isFinishing() && bannerContainer != null) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Logger.logError("onBannerFailed:" + error.toString());

                if (!isFinishing() && bannerContainer != null) {
                    // On failure the slot is set to GONE so it takes no layout space.
                    bannerContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.logInfo("onBannerAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.logInfo("onBannerAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Logger.log("onBannerClicked");
                // Besides logging, each click is reported through AdUnitIds.recordAdClick.
                AdUnitIds.recordAdClick();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Logger.log("onBannerAdDisplayFailed");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chatbot, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no banner was ever created.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Unregistering pairs with register in onCreate, so the bus stops delivering events to
        // this activity and drops its reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides and destroys the banner.
     *
     * @param event the posted event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdHiddenEvent event) {
        if (bannerAd != null) {
            bannerAd.setVisibility(View.GONE);
            bannerAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super runs first, but the result is ignored: the method returns true for every item,
        // handled or not.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.contact_us:
                // Opens the feedback email with a fixed prefix followed by
                // MiscUtils.getDeviceInfo().
                MiscUtils.sendFeedbackEmail(this, mToolbar,
                        "Feedback for Calculator" + MiscUtils.getDeviceInfo());
                break;
        }
        return true;
    }

    public void sendMessage() {
        // Trimming makes whitespace-only input count as empty, so nothing is sent.
        String msg = etMsg.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)) {
            MessageEntity entity = new MessageEntity(1,
                    0, msg);
            // The user's message is appended and shown before the reply is computed, so the two
            // always appear in that order.
            messages.add(entity);
            messageAdapter.notifyDataSetChanged();
            etMsg.setText("");
            MessageEntity replyEntity = new MessageEntity();
            // Lowercasing lets the keyword tests in getReply match regardless of the case the user
            // typed.
            replyEntity.setText(getReply(msg.toLowerCase()));
            replyEntity.setTime(System.currentTimeMillis());
            addReply(replyEntity);
        }
    }
}
