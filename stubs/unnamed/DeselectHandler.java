// Stand-in for MaterialDrawer's Crossfader hook as seen by MiniDrawer (renamed into unnamed): clears a selection where that is possible.
package unnamed;

public interface DeselectHandler {
    boolean canDeselect();

    void deselect();
}
