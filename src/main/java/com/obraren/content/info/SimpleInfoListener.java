package com.obraren.content.info;

import java.util.List;

/**
 * An InfoListener that ignores both results; subclasses override what they need.
 */
public class SimpleInfoListener implements InfoListener {
    @Override
    public void onLoaded(List<InfoData> list) {
    }

    @Override
    public void onLoadedError(String message) {
    }
}
