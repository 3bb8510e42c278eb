/*
 * Fragment that shows the info content feed through a CpuAdPluginView. The config comes either
 * from the "intent_extra_data" argument or, failing that, from a network fetch by content id;
 * either way showPluginView adds the plugin's view. Params may arrive before or after
 * onCreateView: setParams loads only once the container exists, and onCreateView loads only once
 * params exist, so either order starts exactly one load. The fragment also acts as the plugin's
 * view state and relays loading and error changes to the outer state. Resume, pause, destroy and
 * back-key events are passed on to the plugin.
 */
package com.obraren.content.info;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.content.IPluginViewState;
import com.obraren.content.IPluginWithViewState;
import com.obraren.content.model.ContentConfig;
import com.obraren.content.network.ContentNetworkController;

public final class InfoFragment extends Fragment implements IPluginWithViewState, IPluginViewState {

    /**
     * The FrameLayout made in onCreateView; it is null before that, and loadConfig needs it for a
     * context.
     */
    private ViewGroup container;
    private InfoParams params;
    private IPluginViewState viewState;
    private CpuAdPluginView pluginView;

    private void showPluginView(InfoParams infoParams, ContentConfig contentConfig) {
        // The plugin is created once, so later calls reuse the AdRequestConfig from the first
        // config received.
        if (pluginView == null) {
            pluginView = new CpuAdPluginView(new AdRequestConfig(infoParams, contentConfig));
        }

        View view = pluginView.createView(container.getContext());
        if (pluginView instanceof IPluginWithViewState) {
            // Makes the fragment the plugin's view-state target, so plugin callbacks pass through
            // changeLoading and changeError to the outer state.
            pluginView.setLoading(this);
        } else {
            changeLoading(View.INVISIBLE);
        }

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void loadConfig(final InfoParams infoParams) {
        Bundle bundle = getArguments();
        ContentConfig contentConfig = null;
        if (bundle != null) {
            contentConfig = (ContentConfig) bundle.getSerializable("intent_extra_data");
        }

        // A config in the arguments skips the network; otherwise it is fetched by content id.
        if (contentConfig == null) {
            new ContentNetworkController(container.getContext())
                    .success(new Response.Listener<ContentConfig>() {
                        @Override
                        public void onResponse(ContentConfig contentConfig) {
                            showPluginView(infoParams, contentConfig);
                        }
                    })
                    .fail(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // The error view is shown first; the listener is told only when both
                            // the params and their listener are non-null.
                            if (viewState != null) {
                                viewState.changeError(View.VISIBLE);
                            }

                            if (infoParams == null) {
                                return;
                            }

                            InfoListener listener = infoParams.getListener();
                            if (listener == null) {
                                return;
                            }

                            listener.onLoadedError(ContentNetworkController.formatErrorMessage(volleyError));
                        }
                    })
                    .getContentConfig(infoParams.getContentId());
        } else {
            showPluginView(infoParams, contentConfig);
        }
    }

    /**
     * Loads right away only if the view exists; otherwise onCreateView starts the load.
     */
    public void setParams(InfoParams infoParams) {
        this.params = infoParams;
        if (container != null) {
            loadConfig(infoParams);
        }
    }

    @Override
    public void changeError(int visibility) {
        // Both relays do nothing until an outer state has been set through setLoading.
        if (viewState != null) {
            viewState.changeError(visibility);
        }
    }

    @Override
    public void changeLoading(int visibility) {
        if (viewState != null) {
            viewState.changeLoading(visibility);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new container is built on each view creation, and any stored params trigger loading
        // into it.
        this.container = new FrameLayout(inflater.getContext());

        if (params != null) {
            loadConfig(params);
        }

        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The plugin's ad view is destroyed with the fragment, not with the fragment's view.
        if (pluginView != null) {
            pluginView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pluginView != null) {
            pluginView.pause();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();

        if (pluginView != null) {
            pluginView.resume();
        }
        
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setLoading(IPluginViewState viewState) {
        // The plugin is rewired only if it already exists; a plugin created later is wired in
        // showPluginView.
        this.viewState = viewState;

        if (pluginView instanceof IPluginWithViewState) {
            pluginView.setLoading(this);
        }
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Returns false until a plugin exists, leaving back handling to the caller.
        return pluginView != null && pluginView.handleKeyEvent(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
