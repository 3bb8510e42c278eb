/*
 * Receives either a UserInfoBean on success or a message string on failure.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

public interface UserInfoCallback {

     void onSuccess(UserInfoBean data);

     void onFail(String infoMsg);
}
