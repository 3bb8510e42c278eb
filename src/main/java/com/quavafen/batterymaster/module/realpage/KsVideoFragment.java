/*
 * Hosts a video content page from KsAdSDK in the child container fl_fragment. Once the view
 * exists, loadContentPage initializes the named ad source if needed, loads a content page for a
 * fixed scene ID, wraps it in ContentPageWrapper and replaces the container's fragment. Page and
 * video callbacks then hide the progress bar and show or hide loadFailView. A retry from
 * loadFailView reloads the page, and each resume reports a page view event. loadAd instead fetches
 * content through AdWorker and adds the delivered fragment to the same container.
 */
package com.quavafen.batterymaster.module.realpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.quavafen.base.ui.BaseFragment;
import com.quavafen.batterymaster.R;
import com.quavafen.batterymaster.module.realpage.view.LoadFailView;
import com.obraren.sceneadsdk.adcore.ad.listener.ContentAdListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdSourceManager;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.ContentPageWrapper;
import unnamed.KsVideoListenerAdapter;
import unnamed.PageEnterListener;

public class KsVideoFragment extends BaseFragment {

    private LoadFailView loadFailView;
    private ProgressBar progressBar;

    private AdWorker adLoader;

    /**
     * The listener's callbacks use progressBar and loadFailView, so this must run after
     * onCreateView has found them.
     */
    private void loadAd() {
        adLoader = new AdWorker(getActivity(), new SceneAdRequest("5652000029") , null , new ContentAdListener() {
            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                progressBar.setVisibility(View.GONE);
                loadFailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onContentLoaded(Object obj) {
                progressBar.setVisibility(View.GONE);
                // The loaded object is cast to ContentPageWrapper, so an object of any other type
                // throws ClassCastException.
                ContentPageWrapper contentPageWrapper = (ContentPageWrapper)obj;
                // Uses add rather than replace, so a fragment already in fl_fragment stays next to
                // the new one. commitAllowingStateLoss lets the callback commit after state is
                // saved, but the change is dropped if the activity is later restored.
                getChildFragmentManager().beginTransaction().add(R.id.fl_fragment, contentPageWrapper.getFragment(), "KsFragment").commitAllowingStateLoss();
            }
        });
        adLoader.load();
    }

    private void reportPageView(String pageName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null name becomes an empty string. A JSONException from put is ignored, and the
            // event is still sent with whatever the object holds.
            jsonObject.put("page_name", pageName == null ? "" : pageName);
        } catch (JSONException e) {
        }
        AnalyticsTracker.trackEvent("page_view", jsonObject);
    }

    private void reloadContent() {
        loadContentPage();
        // The page is replaced first, then the progress bar shows until a play callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        loadFailView.hide();
    }

    private void loadContentPage() {
        // The source is initialized only when it exists and is not ready yet. If it is missing,
        // loading goes ahead without it.
        AdSource kuaiShou = AdSourceManager.getInstance().getAdSource("KuaiShou");
        if (kuaiShou != null && !kuaiShou.isReady()) {
            kuaiShou.init(getContext().getApplicationContext(), SceneAdSdk.getParams());
        }
        // The scene ID string is parsed to a long on each call, and a non-numeric value would
        // throw NumberFormatException.
        KsContentPage ksContentPage = KsAdSDK.getLoadManager().loadContentPage(new KsScene.Builder(Long.parseLong("5652000023")).build());
        ContentPageWrapper contentPageWrapper = new ContentPageWrapper(ksContentPage);
        contentPageWrapper.setPageListener(new PageEnterListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                loadFailView.hide();
            }
        });
        contentPageWrapper.setVideoListener(new KsVideoListenerAdapter() {
            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                super.onVideoPlayCompleted(contentItem);
                progressBar.setVisibility(View.GONE);
                loadFailView.hide();
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
                super.onVideoPlayError(contentItem, what, extra);
                progressBar.setVisibility(View.GONE);
                // A play error is the only callback here that shows loadFailView. Page entry, play
                // start and completion all hide it.
                loadFailView.show();
            }

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                progressBar.setVisibility(View.GONE);
                loadFailView.hide();
            }
        });
        // replace removes the previous page fragment, so each retry leaves a single page in the
        // container.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_fragment, contentPageWrapper.getFragment(), "KsFragment").commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_ks_video, container, false);
        loadFailView = (LoadFailView)view.findViewById(R.id.loadFailView);
        progressBar = view.findViewById(R.id.progressBar2);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView("快手视频");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFailView.setOnRetryListener(() -> reloadContent());
        // Loading starts here rather than in onCreateView because the listeners attached in
        // loadContentPage use the views found there.
        loadContentPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
