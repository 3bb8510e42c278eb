/*
 * An immutable feed request built in two steps. newBuilder takes the required content id, and the
 * builder's setters fill the optional fields over their defaults. build then copies those values
 * into a new InfoParams. The page index and text size are fixed rather than set, so every request
 * starts at page 1 in regular text.
 */
package com.obraren.content.info;

/**
 * A feed request: the content id and how the feed is loaded and shown.
 */
public final class InfoParams {

    public enum TextSize {
        SMALL, REGULAR, LARGE
    }

    private final String contentId;
    private final int pageSize;
    private final int requestTimeout;
    private final String localCity;
    private final boolean darkMode;
    private final InfoListener listener;

    private InfoParams(Builder builder) {
        contentId = builder.contentId;
        pageSize = builder.pageSize;
        requestTimeout = builder.requestTimeout;
        localCity = builder.localCity;
        darkMode = builder.darkMode;
        listener = builder.listener;
    }

    public static Builder newBuilder(String contentId) {
        return new Builder(contentId);
    }

    public String getContentId() {
        return contentId;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Feeds are loaded from their first page. */
    public int getPageIndex() {
        return 1;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public String getLocalCity() {
        return localCity;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public TextSize getTextSize() {
        return TextSize.REGULAR;
    }

    public InfoListener getListener() {
        return listener;
    }

    public static final class Builder {
        private final String contentId;
        /**
         * Defaults of 10 items a page and a request timeout of 10000, which stay unless their
         * setters are called.
         */
        private int pageSize = 10;
        private int requestTimeout = 10000;
        /**
         * localCity and listener stay null, and darkMode stays false, when their setters are not
         * called.
         */
        private String localCity;
        private boolean darkMode;
        private InfoListener listener;

        /**
         * Private, so a builder only comes from newBuilder, which makes the content id required.
         */
        private Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder requestTimeout(int requestTimeout) {
            this.requestTimeout = requestTimeout;
            return this;
        }

        public Builder localCity(String localCity) {
            this.localCity = localCity;
            return this;
        }

        public Builder darkMode(boolean darkMode) {
            this.darkMode = darkMode;
            return this;
        }

        public Builder listener(InfoListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several requests.
         */
        public InfoParams build() {
            return new InfoParams(this);
        }
    }
}
