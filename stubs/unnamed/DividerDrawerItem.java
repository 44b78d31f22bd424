// Stand-in for MaterialDrawer's DividerDrawerItem (renamed into unnamed): a thin line between drawer rows.
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class DividerDrawerItem implements DrawerItem {

    @Override
    public long getIdentifier() {
        return -1;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public View createView(Context context, boolean selected) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(context);
        frame.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
        View line = new View(context);
        line.setBackgroundColor(0x1F000000);
        frame.addView(line, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        return frame;
    }
}
