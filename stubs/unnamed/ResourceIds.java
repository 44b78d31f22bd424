// Stand-in for the activity-transition library's R (renamed into unnamed): the colour of its reveal cover.
package unnamed;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class ColorIds {
        public static final int showmethod_end_color = android.R.color.white;

        private ColorIds() {
        }
    }
}
