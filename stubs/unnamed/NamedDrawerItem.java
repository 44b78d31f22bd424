// Stand-in for MaterialDrawer's Nameable (renamed into unnamed): a drawer item with a name.
package unnamed;

public interface NamedDrawerItem {
    StringHolder getName();
}
