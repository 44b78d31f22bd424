// Stand-in for MaterialDrawer's IProfile (renamed into unnamed): a profile shown in the AccountHeader.
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ProfileSetting {

    StringHolder getName();

    StringHolder getEmail();

    /**
     * The avatar, or null.
     */
    Drawable getIcon(Context context);
}
