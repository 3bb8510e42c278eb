/*
 * String constants for talking to pages: bridge parameter keys, a URL suffix, and javascript: URLs
 * that call page functions. APP_PAY_RESULT_JS has no parentheses, so a caller appends the argument
 * list.
 */
package web;

public interface WebConstants {

    interface JsParams {
        String PHEAD_KEY = "phead";

        String DATA_KEY = "data";

        String OUTSIDE_SUFFIX = "&isOutSide=1";
    }

    interface JsCallNames {
        String GET_DATA_FROM_H5 = "getDataFromH5";

        String REFRESH_JS = "javascript:refresh()";

        String BACK_PRESSED_JS = "javascript:onBackPressed()";

        String RESUME_JS = "javascript:onResume()";

        String PAUSE_JS = "javascript:onPause()";

        String HANDLE_EVENT_JS = "javascript:handleEvent()";

        /**
         * APP内支付回调
         */
        String APP_PAY_RESULT_JS = "javascript:onAppPayResult";
    }
}
