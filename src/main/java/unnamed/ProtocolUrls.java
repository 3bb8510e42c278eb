package unnamed;

/**
 * The agreement pages of the review "mine" page: the same pages as the settings page's.
 */
public final class ProtocolUrls {
    public static final String privacyPolicyUrl = NetConstant.NET_REAL_PRIVATE_POLICY;
    public static final String userProtocolUrl = NetConstant.NET_REAL_USER_AGREEMENT;

    private ProtocolUrls() {
    }
}
