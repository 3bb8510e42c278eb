package com.obraren.sceneadsdk.adcore.ad.listener;

/**
 * The listener of a content position, whose load yields a content page instead of an ad to fill.
 */
public class ContentAdListener extends SimpleAdListener {

    /**
     * @param content the loaded content page
     */
    public void onContentLoaded(Object content) {
    }
}
