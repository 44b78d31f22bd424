// Stand-in for MaterialDrawer's SecondaryDrawerItem as seen by MiniDrawer (renamed into unnamed): an item shown in the mini drawer only on request.
package unnamed;

public interface CheckableItem extends SelectItem {
}
