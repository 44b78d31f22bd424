// Stand-in for MaterialDrawer's PrimaryDrawerItem as seen by MiniDrawer (renamed into unnamed): a plain item that gets a mini-drawer twin.
package unnamed;

public interface SimpleItem extends SelectItem {
}
