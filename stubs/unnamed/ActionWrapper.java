// Stand-in for MaterialDrawer's MiniProfileDrawerItem (renamed into unnamed): the mini-drawer twin of a profile item.
package unnamed;

public class ActionWrapper extends SelectWrapper {

    private boolean notifyChanges = true;

    public ActionWrapper(ActionItem item) {
        super(item);
    }

    /**
     * Whether taps on it are reported.
     */
    public void setNotifyChanges(boolean notifyChanges) {
        this.notifyChanges = notifyChanges;
    }

    public boolean isNotifyChanges() {
        return notifyChanges;
    }
}
