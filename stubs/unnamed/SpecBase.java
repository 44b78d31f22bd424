// Stand-in for materialize's DimenHolder (renamed into unnamed): a size in dp turned into pixels for a Context, the base of DimensionSpec.
package unnamed;

import android.content.Context;

public class SpecBase {

    private int valueDp;

    public void setValue(int valueDp) {
        this.valueDp = valueDp;
    }

    public int toPixels(Context context) {
        return Math.round(valueDp * context.getResources().getDisplayMetrics().density);
    }
}
