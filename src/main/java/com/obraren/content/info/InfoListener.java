package com.obraren.content.info;

import java.util.List;

/**
 * Gets the items of a feed request, or why it failed.
 */
public interface InfoListener {
    void onLoaded(List<InfoData> list);

    void onLoadedError(String message);
}
