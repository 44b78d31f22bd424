package unnamed;

/**
 * EventBus event: the unlock screen is being opened from the hidden-app screen.
 */
public class UnlockEvent {
}
