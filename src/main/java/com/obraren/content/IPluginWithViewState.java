package com.obraren.content;

/**
 * A content view that reports its loading and error state to the given receiver.
 */
public interface IPluginWithViewState {
    void setLoading(IPluginViewState viewState);
}
