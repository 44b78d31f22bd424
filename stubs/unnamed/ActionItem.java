// Stand-in for MaterialDrawer's ProfileDrawerItem as seen by MiniDrawer (renamed into unnamed): a profile item whose mini twin can be tapped.
package unnamed;

public interface ActionItem extends SelectItem {
}
