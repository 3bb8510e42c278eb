package com.obraren.content;

/**
 * Options given to ContentSdk.init.
 */
public final class ContentParams {
    private final boolean debug;

    private ContentParams(Builder builder) {
        debug = builder.debug;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** In debug mode the modules also toast their setup hints. */
    public boolean isDebug() {
        return debug;
    }

    public static final class Builder {
        private boolean debug;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ContentParams build() {
            return new ContentParams(this);
        }
    }
}
