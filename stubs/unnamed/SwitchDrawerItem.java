// Stand-in for MaterialDrawer's SwitchDrawerItem (renamed into unnamed): a drawer row with a switch that reports its changes.
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

public class SwitchDrawerItem extends DrawerMenuItem<SwitchDrawerItem> {

    private boolean checked;
    private CheckedChangeListener onCheckedChangeListener;

    public SwitchDrawerItem withChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public SwitchDrawerItem withOnCheckedChangeListener(CheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public View createView(Context context, boolean selected) {
        LinearLayout row = createRow(context, selected);
        Switch switchView = new Switch(context);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checked = isChecked;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, buttonView, isChecked);
            }
        });
        row.addView(switchView);
        return row;
    }
}
