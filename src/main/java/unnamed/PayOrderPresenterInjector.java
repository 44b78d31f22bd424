/*
 * Writes a Context into a PayOrderPresenter's package-private context field.
 */
package unnamed;

import android.content.Context;

public final class PayOrderPresenterInjector {

    public static void injectContext(PayOrderPresenter t, Context context) {
        t.context = context;
    }
}
