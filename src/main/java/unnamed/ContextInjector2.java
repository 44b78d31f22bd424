package unnamed;

import android.content.Context;

public final class ContextInjector2 {

    /**
     * Writes the package-visible context field directly. The presenter must be non-null.
     */
    public static void injectContext(PayOrderPresenter t, Context context) {
        t.context = context;
    }
}
