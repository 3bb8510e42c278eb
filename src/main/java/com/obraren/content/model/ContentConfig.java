package com.obraren.content.model;

import java.io.Serializable;

/**
 * A content id's feed config from the server: the Baidu appsid and the Baidu channel.
 */
public class ContentConfig implements Serializable {
    public String sourceId;
    public int channelId;

    public int getChannelId() {
        return channelId;
    }
}
