// Stand-in for MaterialDrawer's PrimaryDrawerItem (renamed into unnamed): a plain named drawer row with an icon.
package unnamed;

public class PrimaryDrawerItem extends DrawerMenuItem<PrimaryDrawerItem> {
}
