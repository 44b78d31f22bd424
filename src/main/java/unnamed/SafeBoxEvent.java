package unnamed;

/**
 * EventBus event: the safe box was opened from the dialer code.
 */
public class SafeBoxEvent {
}
