// Stand-in for NewbieGuide's GuidePage (renamed into unnamed): one guide page: the highlighted views, the layout shown over them, and whether a tap anywhere closes it.
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HighlightOverlay {

    /**
     * Told when the page's layout has been inflated, with the controller that can remove it.
     */
    public interface OnInitListener {
        void onLayoutInflated(View view, HighlightTarget target);
    }

    static class Highlight {
        final View view;
        final HighlightShape.Shape shape;
        final HighlightGuide options;

        Highlight(View view, HighlightShape.Shape shape, HighlightGuide options) {
            this.view = view;
            this.shape = shape;
            this.options = options;
        }
    }

    final List<Highlight> highlights = new ArrayList<>();
    boolean everywhereCancelable = true;
    int layoutRes;
    int[] clickToDismissIds = new int[0];
    OnInitListener onInitListener;
    int backgroundColor = 0xB2000000;

    public static HighlightOverlay newInstance() {
        return new HighlightOverlay();
    }

    public HighlightOverlay setHighlight(View view, HighlightShape.Shape shape, HighlightGuide options) {
        highlights.add(new Highlight(view, shape, options));
        return this;
    }

    public HighlightOverlay setCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    /**
     * The layout shown over the overlay; a tap on any of the given view ids closes the guide.
     */
    public HighlightOverlay setLayout(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds != null ? clickToDismissIds : new int[0];
        return this;
    }

    public HighlightOverlay setOnInitListener(OnInitListener onInitListener) {
        this.onInitListener = onInitListener;
        return this;
    }
}
