package unnamed;

/**
 * EventBus event: the account must be activated again.
 */
public class NeedActivate {
}
