package com.obraren.sceneadsdk.adcore.ad.listener;

/**
 * Another name of {@link SimpleAdListener}.
 */
public class AdListenerAdapter extends SimpleAdListener {
}
