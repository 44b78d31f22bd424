// Stand-in for MaterialDrawer's MiniDrawer click listener (renamed into unnamed): told when a mini-drawer item is tapped.
package unnamed;

public interface SelectionListener {
    boolean onItemClick(SelectItem item, int position);
}
