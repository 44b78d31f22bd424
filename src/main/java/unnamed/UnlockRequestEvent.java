package unnamed;

/**
 * EventBus event: the unlock screen was closed with the back key while unlocked.
 */
public class UnlockRequestEvent {
}
