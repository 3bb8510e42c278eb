/*
 * Lets a host screen drive a view that an ad network builds and draws. createView builds it from a
 * ViewParams, onKeyDown receives forwarded keys, and pause, resume and destroy follow the host's
 * lifecycle. ViewParams is a plain mutable holder: its setters fill placement, channel, city, dark
 * mode and the lock-screen flag before it is passed to createView.
 */
package com.obraren.sceneadsdk.base.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * A view that an ad network renders itself, such as a content feed.
 */
public interface ExpressView {

    View createView(Context context, ViewParams viewParams);

    /** @return true when the view consumed the key */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void pause();

    void resume();

    void destroy();

    /**
     * How the view is wanted.
     */
    class ViewParams {
        private String placement;
        private int channel;
        private String city;
        private boolean darkMode;
        /**
         * Read through canShowWhenLocked; like darkMode it is false until a setter changes it.
         */
        private boolean showWhenLocked;

        public String getPlacement() {
            return placement;
        }

        public void setPlacement(String placement) {
            this.placement = placement;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public boolean isDarkMode() {
            return darkMode;
        }

        public void setDarkMode(boolean darkMode) {
            this.darkMode = darkMode;
        }

        public boolean canShowWhenLocked() {
            return showWhenLocked;
        }

        public void setShowWhenLocked(boolean showWhenLocked) {
            this.showWhenLocked = showWhenLocked;
        }
    }
}
