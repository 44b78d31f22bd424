// Stand-in for MaterialDrawer's AccountHeader (renamed into unnamed): the drawer's header view showing the active profile.
package unnamed;

import android.view.View;

public class AccountHeader {

    /**
     * Told when the header's profile is tapped; current is true for the active profile.
     */
    public interface OnAccountHeaderListener {
        boolean onProfileChanged(View view, ProfileSetting profile, boolean current);
    }

    private final View view;
    private final ProfileSetting activeProfile;

    AccountHeader(View view, ProfileSetting activeProfile) {
        this.view = view;
        this.activeProfile = activeProfile;
    }

    public View getView() {
        return view;
    }

}
