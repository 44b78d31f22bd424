// Stand-in for MaterialDrawer's DrawerBuilder (renamed into unnamed): collects the drawer's items, header and listeners and builds the SafeLockHelper drawer.
package unnamed;

import android.app.Activity;

public class SlidePanelBuilder {

    private Activity activity;
    private String title;
    private boolean closeable = true;
    private boolean dismissible = true;
    private DrawerItem[] items;
    private AccountHeader accountHeader;
    private SafeLockHelper.OnItemClickListener onItemClickListener;
    private SafeLockHelper.Listener listener;

    public SlidePanelBuilder create(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Kept as the drawer's content description.
     */
    public SlidePanelBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Whether a click the listener does not consume closes the drawer.
     */
    public SlidePanelBuilder setCloseable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    /**
     * Kept; the drawer closes by swipe, by dismiss() or by a click (setCloseable).
     */
    public SlidePanelBuilder setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public SlidePanelBuilder setItems(DrawerItem[] items) {
        this.items = items;
        return this;
    }

    public SlidePanelBuilder setOnItemClick(SafeLockHelper.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public SlidePanelBuilder setListener(SafeLockHelper.Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The account header shown above the items.
     */
    public SlidePanelBuilder setDrawerItem(AccountHeader accountHeader) {
        this.accountHeader = accountHeader;
        return this;
    }

    public SafeLockHelper build() {
        if (activity == null) {
            throw new IllegalStateException("no activity set");
        }
        return new SafeLockHelper(activity, title, items, accountHeader, onItemClickListener, listener, closeable);
    }
}
