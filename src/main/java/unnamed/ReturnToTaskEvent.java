package unnamed;

/**
 * EventBus event: files of a safe box changed in the task with this id; the safe box screen of that
 * task (or any, when the change came from the shortcut camera) refreshes its boxes.
 */
public class ReturnToTaskEvent {
    private final int taskId;
    private boolean fromShortCut;

    public ReturnToTaskEvent(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public boolean isFromSelf() {
        return fromShortCut;
    }

    public void setFromShortCut(boolean fromShortCut) {
        this.fromShortCut = fromShortCut;
    }
}
