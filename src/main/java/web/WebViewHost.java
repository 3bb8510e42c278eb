/*
 * Container operations a web page can ask for, plus the hosting activity and current URL.
 */
package web;

import android.app.Activity;

public interface WebViewHost {

    void refresh();

    void setSwipeEnabled(boolean enabled);

    void close();

    void setFullScreen(boolean fullScreen);

    void setStatusBarVisible(boolean visible);

    void setTitle(String title);

    Activity getActivity();

    void setLoading(boolean isLoading);

    String getUrl();
}
