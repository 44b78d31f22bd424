// Stand-in for MaterialDrawer's AccountHeader as seen by MiniDrawer (renamed into unnamed): where the current selection comes from.
package unnamed;

public interface SelectionSource {
    Selection getSelection();
}
