package unnamed;

/**
 * EventBus event: files were restored out of the vault.
 */
public class ExportFinishedEvent {
}
