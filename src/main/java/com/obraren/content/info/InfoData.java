package com.obraren.content.info;

/**
 * One feed item.
 */
public interface InfoData {
    String getTitle();
}
