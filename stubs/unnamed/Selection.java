// Stand-in for MaterialDrawer's active IProfile as seen by MiniDrawer (renamed into unnamed): the current selection of the account header.
package unnamed;

public interface Selection {
}
