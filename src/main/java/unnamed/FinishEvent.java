package unnamed;

/**
 * EventBus event: the system dialogs closed (home or recents pressed); the lock screens finish.
 */
public class FinishEvent {
}
