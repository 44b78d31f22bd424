/*
 * Declares a single method that supplies an Android Context to its callers.
 */
package unnamed;

import android.content.Context;

public interface ContextSource {
    Context getContext();
}
