package unnamed;

/**
 * EventBus event: the account was found invalid.
 */
public class InvalidAccountEvent {
}
