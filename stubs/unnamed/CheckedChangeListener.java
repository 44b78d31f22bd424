// Stand-in for MaterialDrawer's OnCheckedChangeListener (renamed into unnamed): told when a SwitchDrawerItem is switched.
package unnamed;

import android.widget.CompoundButton;

public interface CheckedChangeListener {
    void onCheckedChanged(DrawerItem drawerItem, CompoundButton buttonView, boolean isChecked);
}
