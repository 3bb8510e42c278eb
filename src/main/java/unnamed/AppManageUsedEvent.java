package unnamed;

/**
 * EventBus event: the app manager was used (apps uninstalled), so leaving it records no display.
 */
public class AppManageUsedEvent {
}
