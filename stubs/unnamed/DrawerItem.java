// Stand-in for MaterialDrawer's IDrawerItem (renamed into unnamed): one row of the drawer (SafeLockHelper).
package unnamed;

import android.content.Context;
import android.view.View;

public interface DrawerItem {

    long getIdentifier();

    boolean isSelectable();

    /**
     * The row's view, drawn as selected or not.
     */
    View createView(Context context, boolean selected);
}
