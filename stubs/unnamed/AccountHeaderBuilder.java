// Stand-in for MaterialDrawer's AccountHeaderBuilder (renamed into unnamed): builds the header (background, avatar, name, email) of the drawer.
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountHeaderBuilder {

    private Activity activity;
    private boolean compactStyle;
    private boolean translucentStatusBar = true;
    private Drawable headerBackground;
    private final List<ProfileSetting> profiles = new ArrayList<>();
    private AccountHeader.OnAccountHeaderListener onAccountHeaderListener;

    public AccountHeaderBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AccountHeaderBuilder withCompactStyle(boolean compactStyle) {
        this.compactStyle = compactStyle;
        return this;
    }

    public AccountHeaderBuilder withTranslucentStatusBar(boolean translucentStatusBar) {
        this.translucentStatusBar = translucentStatusBar;
        return this;
    }

    public AccountHeaderBuilder withHeaderBackground(Drawable headerBackground) {
        this.headerBackground = headerBackground;
        return this;
    }

    public AccountHeaderBuilder addProfiles(ProfileSetting... profiles) {
        Collections.addAll(this.profiles, profiles);
        return this;
    }

    public AccountHeaderBuilder withOnAccountHeaderListener(AccountHeader.OnAccountHeaderListener listener) {
        this.onAccountHeaderListener = listener;
        return this;
    }

    /**
     * The header of the first profile: background (id ob), avatar (oc), name (oe), email (od);
     * tapping it calls the listener with that profile.
     */
    public AccountHeader build() {
        if (activity == null) {
            throw new IllegalStateException("no activity set");
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // Only this first profile is shown, and any further profiles are kept but never drawn or
        // selectable, unlike MaterialDrawer, whose header shows the other profiles and lets the
        // user switch to them.
        final ProfileSetting profile = profiles.isEmpty() ? null : profiles.get(0);

        int statusBarHeight = 0;
        if (translucentStatusBar) {
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        }
        FrameLayout header = new FrameLayout(activity);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((compactStyle ? 72 : 168) * density) + statusBarHeight));

        ImageView background = new ImageView(activity);
        background.setId(R.id.ob);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        background.setImageDrawable(headerBackground);
        header.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout info = new LinearLayout(activity);
        info.setOrientation(compactStyle ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        info.setGravity(compactStyle ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM);
        int padding = (int) (16 * density);
        info.setPadding(padding, padding + statusBarHeight, padding, padding);

        ImageView avatar = new ImageView(activity);
        avatar.setId(R.id.oc);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int avatarSize = (int) ((compactStyle ? 40 : 64) * density);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarParams.bottomMargin = compactStyle ? 0 : (int) (8 * density);
        avatarParams.rightMargin = compactStyle ? padding : 0;
        info.addView(avatar, avatarParams);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(activity);
        name.setId(R.id.oe);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setSingleLine(true);
        TextView email = new TextView(activity);
        email.setId(R.id.od);
        email.setTextColor(0xB3FFFFFF);
        email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        email.setSingleLine(true);
        texts.addView(name);
        texts.addView(email);
        info.addView(texts);
        header.addView(info, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        if (profile != null) {
            avatar.setImageDrawable(profile.getIcon(activity));
            name.setText(profile.getName() != null ? profile.getName().getText(activity) : null);
            email.setText(profile.getEmail() != null ? profile.getEmail().getText(activity) : null);
        }
        final AccountHeader.OnAccountHeaderListener listener = onAccountHeaderListener;
        // Every tap reports the first profile with current true, so the listener never sees a
        // switch to another profile (current false), as it would in MaterialDrawer.
        header.setOnClickListener(view -> {
            if (listener != null && profile != null) {
                listener.onProfileChanged(view, profile, true);
            }
        });
        return new AccountHeader(header, profile);
    }
}
