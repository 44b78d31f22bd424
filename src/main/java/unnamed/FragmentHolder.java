/*
 * Wraps a support Fragment and reads its host Activity on every call; both getters return that
 * same Activity, or null while the fragment is not attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class FragmentHolder {
    private Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.fragment = fragment;
    }

    public Context getContext() {
        return fragment.getActivity();
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }
}
