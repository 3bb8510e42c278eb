package unnamed;

import com.kwad.sdk.api.KsContentPage;

/**
 * Told when the Kuaishou content page shows an item (onPageEnter).
 */
public interface PageEnterListener extends KsContentPage.PageListener {
}
