package com.obraren.sceneadsdk.base.common.account;

/**
 * The signed-in user, as the account service returns it.
 */
public class UserInfoBean {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
