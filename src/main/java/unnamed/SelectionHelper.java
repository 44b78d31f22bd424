/*
 * Wraps list items for selection and clears selections in a FastAdapter list. wrap picks a wrapper
 * by item type, using the highlight and notify flags. deselectAll and shouldSelect first run the
 * optional DeselectHandler. deselectAll then re-inserts the current selection from the
 * SelectionSource at the top of itemAdapter. shouldSelect deselects matching rows through adapter.
 * Both adapters must be assigned before these methods run, because they are used without null
 * checks.
 */
package unnamed;

import android.support.annotation.NonNull;

public class SelectionHelper {

    protected ItemAdapter<SelectItem> itemAdapter;

    protected FastAdapter<SelectItem> adapter;

    private boolean allowDeselect = false;

    private boolean keepSelected = false;

    protected boolean selectable = true;

    private boolean singleChoice = false;

    private boolean highlightSelected = false;

    private boolean notifyChanges = true;

    private SelectionListener listener;
    private SelectionSource selectionSource;
    private DeselectHandler deselector;

    public SelectionHelper() {

    }

    public SelectionHelper setListener(@NonNull SelectionListener l) {
        listener = l;
        return this;
    }

    public SelectionHelper setSelectionSource(@NonNull SelectionSource src) {
        selectionSource = src;
        return this;
    }

    public SelectionHelper setSelectable(boolean b) {
        selectable = b;
        return this;
    }

    /**
     * A CheckableItem is wrapped only in single-choice mode, and otherwise null is returned. A
     * SimpleItem gets a highlighting SelectWrapper, and an ActionItem gets an ActionWrapper
     * carrying notifyChanges. Any other type, or null, gives null.
     */
    public SelectItem wrap(SelectItem item) {
        SelectItem wrapped = null;
        if (item instanceof CheckableItem) {
            if (singleChoice) {
                wrapped = new SelectWrapper((CheckableItem)item).withHighlight(highlightSelected);
            }
        } else if (item instanceof SimpleItem) {
            wrapped = new SelectWrapper((SimpleItem) item).withHighlight(highlightSelected);
        } else if (item instanceof ActionItem) {
            wrapped = new ActionWrapper((ActionItem) item);
            ((ActionWrapper) wrapped).setNotifyChanges(notifyChanges);
        }
        return wrapped;
    }

    /**
     * The deselector runs only if it reports it can. The current selection, if it is a SelectItem,
     * is then wrapped and inserted at position 0, unless wrap returns null.
     */
    public void deselectAll() {
        if (deselector != null && deselector.canDeselect()) {
            deselector.deselect();
        }
        if (selectionSource != null) {
            Selection selection = selectionSource.getSelection();
            if (selection instanceof SelectItem) {
                // update selected item
                SelectItem wrapped = wrap((SelectItem)selection);
                if (wrapped != null) {
                    itemAdapter.add(0, wrapped);
                }
            }
        }
    }

    public boolean shouldSelect(SelectItem selectItem) {
        // An item that is already selected is deselected everywhere by its identifier, and false
        // is returned. An unselected item returns true, so a click toggles it.
        if (selectItem.isSelected()) {
            if (deselector != null && deselector.canDeselect()) {
                deselector.deselect();
            }
            deselectByIdentifier(selectItem.getIdentifier());
            return false;
        }
        return true;
    }

    public void deselectByIdentifier(long identifier) {
        // Every position is scanned, so each row with a matching identifier is deselected, not
        // just the first. Rows that are checked are left selected.
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            SelectItem item = adapter.getItem(i);
            if (item.getIdentifier() == identifier && !item.isChecked()){
                adapter.deselect();
                adapter.deselect(i);
            }
        }
    }
}
