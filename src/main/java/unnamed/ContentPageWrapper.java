package unnamed;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsContentPage;

/**
 * A Kuaishou content page with its fragment and its page and video listeners.
 */
public class ContentPageWrapper {
    private final KsContentPage contentPage;

    public ContentPageWrapper(KsContentPage contentPage) {
        this.contentPage = contentPage;
    }

    public Fragment getFragment() {
        return contentPage.getFragment();
    }

    public void setPageListener(PageEnterListener listener) {
        contentPage.setPageListener(listener);
    }

    public void setVideoListener(KsVideoListenerAdapter listener) {
        contentPage.setVideoListener(listener);
    }
}
