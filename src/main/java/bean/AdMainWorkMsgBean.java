package bean;

/**
 * Event asking the main screen to show the ad of one position.
 */
public class AdMainWorkMsgBean {

    private final String adMsg;

    public AdMainWorkMsgBean(String adMsg) {
        this.adMsg = adMsg;
    }

    /** The ad position id. */
    public String getAdMsg() {
        return adMsg;
    }
}
