// Stand-in for the activity-transition library's R (renamed into unnamed): the colour of its reveal cover.
package unnamed;

import com.zalvatra.anzenbokusufakelite.R;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class ColorIds {
        public static final int showmethod_end_color = R.color.showmethod_end_color;

        private ColorIds() {
        }
    }
}
