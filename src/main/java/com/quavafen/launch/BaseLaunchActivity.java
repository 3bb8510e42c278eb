package com.quavafen.launch;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;

/**
 * Base of the launch page: prepares the splash, then asks the server for the review status.
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {

    protected void startLaunch() {
        onStartupReady();
        new BaseNetModel(this).addRequestSimple("tool-step-service/api/reviewStatus", null,
                new NetworkResultHelper<Boolean>() {
                    @Override
                    public void onSuccess(Boolean reviewPassed) {
                        onReviewStatusResult(reviewPassed == null || reviewPassed);
                    }

                    /** Without an answer the app behaves as in review: no splash ad. */
                    @Override
                    public void onFail(CommonServerError commonServerError) {
                        onReviewStatusResult(true);
                    }
                });
    }

    protected abstract void onReviewStatusResult(boolean reviewPassed);

    protected abstract void onStartupReady();
}
