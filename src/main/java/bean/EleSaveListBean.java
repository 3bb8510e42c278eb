package bean;

/**
 * One row of the power-saving list: a title, a description, and whether its animation has run.
 */
public class EleSaveListBean {

    private String title;
    private String content;
    private boolean mIsLoad;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean ismIsLoad() {
        return mIsLoad;
    }

    public void setmIsLoad(boolean mIsLoad) {
        this.mIsLoad = mIsLoad;
    }
}
