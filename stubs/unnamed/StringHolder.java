// Stand-in for MaterialDrawer's StringHolder (renamed into unnamed): a text given as a String or a string resource.
package unnamed;

import android.content.Context;

public class StringHolder {

    private final String text;
    private final int textRes;

    public StringHolder(String text) {
        this.text = text;
        this.textRes = -1;
    }

    public StringHolder(int textRes) {
        this.text = null;
        this.textRes = textRes;
    }

    public String getText(Context context) {
        if (text != null) {
            return text;
        }
        return textRes != -1 ? context.getString(textRes) : null;
    }
}
