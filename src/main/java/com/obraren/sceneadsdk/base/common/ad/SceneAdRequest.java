/*
 * Extends the scene path with a product id that is fixed once built. Module and activity ids are
 * copied from another path or request through the normalizing setters, and stay DEFAULT_ID when
 * there is nothing to copy.
 */
package com.obraren.sceneadsdk.base.common.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 场景广告请求基础参数
 *
 */
public class SceneAdRequest extends SceneAdPath {

    public SceneAdRequest(String productId) {
        this.productId = productId;
    }

    public SceneAdRequest(String productId, SceneAdPath sceneAdPath) {
        this.productId = productId;
        applyPath(sceneAdPath);
    }

    /** 广告请求的产品id */
    private final String productId;

    public String getProductId() {
        return productId;
    }

    /**
     * Returns an int only for a non-empty, all-digit id: "123" gives 123, while "12a" or null
     * gives -1. A digit string too large for an int makes parseInt throw.
     */
    public int getProductIdInt() {
        if (!TextUtils.isEmpty(productId) && TextUtils.isDigitsOnly(productId)) {
            return Integer.parseInt(productId);
        } else {
            return -1;
        }
    }

    /**
     * 从 SceneAdPath 拷贝字段
     */
    public void applyPath(SceneAdPath sceneAdPath) {
        // A null path leaves both ids at the DEFAULT_ID values that the implicit super constructor
        // set.
        if (sceneAdPath != null) {
            setModuleId(sceneAdPath.getModuleId());
            setActivityId(sceneAdPath.getActivityId());
        }
    }

    public SceneAdRequest(String productId, SceneAdRequest mSceneAdRequest) {
        this(productId);
        setModuleId(mSceneAdRequest.getModuleId());
        setActivityId(mSceneAdRequest.getActivityId());
    }

    @NonNull
    @Override
    public String toString() {
        return "adProductId：" + productId + ", " + super.toString();
    }
}
