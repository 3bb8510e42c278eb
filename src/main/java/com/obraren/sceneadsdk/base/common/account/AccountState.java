/*
 * Integer codes for account states (1 to 4), actions (11 to 13) and results (21 to 23), in
 * separate ranges so no two collide.
 */
package com.obraren.sceneadsdk.base.common.account;

public interface AccountState {

    int STATE_IDLE = 1;

    int STATE_LOGGING_IN = 2;

    int STATE_LOGGED_IN = 3;

    int STATE_LOGGED_OUT = 4;

    int ACTION_LOGIN = 11;

    int ACTION_LOGOUT = 12;

    int ACTION_REFRESH = 13;

    int RESULT_SUCCESS = 21;

    int RESULT_FAILURE = 22;

    int RESULT_CANCELLED = 23;
}
