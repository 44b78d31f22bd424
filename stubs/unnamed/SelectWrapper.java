// Stand-in for MaterialDrawer's MiniDrawerItem (renamed into unnamed): the mini-drawer twin of an item, optionally drawn highlighted when selected.
package unnamed;

public class SelectWrapper implements SelectItem {

    private final SelectItem item;
    private boolean highlight;

    public SelectWrapper(SimpleItem item) {
        this.item = item;
    }

    public SelectWrapper(CheckableItem item) {
        this.item = item;
    }

    SelectWrapper(SelectItem item) {
        this.item = item;
    }

    public SelectWrapper withHighlight(boolean highlight) {
        this.highlight = highlight;
        return this;
    }

    @Override
    public long getIdentifier() {
        return item.getIdentifier();
    }

    @Override
    public boolean isSelected() {
        return item.isSelected();
    }

    @Override
    public boolean isChecked() {
        return item.isChecked();
    }
}
