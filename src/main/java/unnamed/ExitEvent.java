package unnamed;

/**
 * EventBus event: the app is asked to exit.
 */
public class ExitEvent {
}
