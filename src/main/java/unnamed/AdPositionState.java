/*
 * Plain holder of two counters, a state tag, a linked statistics record, a reported flag and two
 * timestamps, with no logic beyond get and set; every field starts at 0, false or null until set.
 */
package unnamed;

/**
 * What one AdWorker records for one request session.
 */
public class AdPositionState {

    /**
     * Nothing here copies the counts or the tag into statisticsBean, which has its own setters for
     * them.
     */
    private int showCount;
    private int clickCount;
    private String stateTag;
    private AdStatisticsBean statisticsBean;
    private boolean reported;
    /**
     * Both times are 0 until set and are stored in whatever clock unit the caller passes.
     */
    private long configLoadedTime;
    private long requestStartTime;

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public String getStateTag() {
        return stateTag;
    }

    public void setStateTag(String stateTag) {
        this.stateTag = stateTag;
    }

    public AdStatisticsBean getStatisticsBean() {
        return statisticsBean;
    }

    public void setStatisticsBean(AdStatisticsBean statisticsBean) {
        this.statisticsBean = statisticsBean;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public long getConfigLoadedTime() {
        return configLoadedTime;
    }

    public void setConfigLoadedTime(long configLoadedTime) {
        this.configLoadedTime = configLoadedTime;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }
}
