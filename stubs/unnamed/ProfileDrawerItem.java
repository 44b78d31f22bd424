// Stand-in for MaterialDrawer's ProfileDrawerItem (renamed into unnamed): a profile (name, email, avatar) for the AccountHeader.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ProfileDrawerItem implements ProfileSetting {

    private StringHolder name;
    private StringHolder email;
    private Drawable iconDrawable;
    private Bitmap iconBitmap;

    public ProfileDrawerItem withName(String name) {
        this.name = new StringHolder(name);
        return this;
    }

    public ProfileDrawerItem withNameRes(int nameRes) {
        this.name = new StringHolder(nameRes);
        return this;
    }

    public ProfileDrawerItem withEmail(String email) {
        this.email = new StringHolder(email);
        return this;
    }

    public ProfileDrawerItem withEmailRes(int emailRes) {
        this.email = new StringHolder(emailRes);
        return this;
    }

    public ProfileDrawerItem withIconDrawable(Drawable icon) {
        this.iconDrawable = icon;
        this.iconBitmap = null;
        return this;
    }

    public ProfileDrawerItem withIcon(Bitmap icon) {
        this.iconBitmap = icon;
        this.iconDrawable = null;
        return this;
    }

    @Override
    public StringHolder getName() {
        return name;
    }

    @Override
    public StringHolder getEmail() {
        return email;
    }

    @Override
    public Drawable getIcon(Context context) {
        if (iconDrawable != null) {
            return iconDrawable;
        }
        return iconBitmap != null ? new BitmapDrawable(context.getResources(), iconBitmap) : null;
    }
}
