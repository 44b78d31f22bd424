package unnamed;

/**
 * EventBus event: the app lock list changed.
 */
public class AppLockEvent {
}
