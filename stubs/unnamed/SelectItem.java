// Stand-in for MaterialDrawer's selectable IDrawerItem as seen by MiniDrawer (renamed into unnamed): an item with an identifier and a selected/checked state.
package unnamed;

public interface SelectItem {
    long getIdentifier();

    boolean isSelected();

    boolean isChecked();
}
