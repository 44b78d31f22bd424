package unnamed;

/**
 * EventBus event: the premium settings were reset.
 */
public class SettingsResetEvent {
}
