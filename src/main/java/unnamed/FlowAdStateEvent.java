package unnamed;

/**
 * EventBus event of the home top ad page: true when its ad loaded, false when it failed or closed.
 */
public class FlowAdStateEvent {

    private final boolean success;

    public FlowAdStateEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
