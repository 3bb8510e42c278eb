package unnamed;

import util.ApiHelper;

/**
 * Addresses of the app's web pages on its server.
 */
public class NetConstant {

    public static final String NET_REAL_USER_AGREEMENT = ApiHelper.getWebUrl("huyi_frontend_service/protocol/user_agreement");

    public static final String NET_REAL_PRIVATE_POLICY = ApiHelper.getWebUrl("huyi_frontend_service/protocol/privacy_policy");
}
