package com.obraren.content;

/**
 * Receives a content view's loading and error state, as View visibility values.
 */
public interface IPluginViewState {
    void changeError(int visibility);

    void changeLoading(int visibility);
}
