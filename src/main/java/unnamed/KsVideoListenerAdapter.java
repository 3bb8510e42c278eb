package unnamed;

import com.kwad.sdk.api.KsContentPage;

/**
 * Empty Kuaishou video callbacks; subclasses override the ones they need.
 */
public class KsVideoListenerAdapter implements KsContentPage.VideoListener {
    @Override
    public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
    }

    @Override
    public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
    }

    @Override
    public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
    }
}
