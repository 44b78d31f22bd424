package unnamed;

/**
 * EventBus event: an encryption run finished; success tells whether it went through.
 */
public class EncryptCompleteEvent {
    private final boolean success;

    public EncryptCompleteEvent(boolean success) {
        this.success = success;
    }
}
