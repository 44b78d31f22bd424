// Stand-in for NewbieGuide's HighlightOptions (renamed into unnamed): what a tap on a highlighted area does.
package unnamed;

import android.view.View;

public class HighlightGuide {

    final View.OnClickListener onClickListener;

    private HighlightGuide(Builder builder) {
        this.onClickListener = builder.onClickListener;
    }

    public static class Builder {
        private View.OnClickListener onClickListener;

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public HighlightGuide build() {
            return new HighlightGuide(this);
        }
    }
}
