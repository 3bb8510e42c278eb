/*
 * String constants naming backend services, in a scenead group and a commerce group. The values
 * are literal and cannot be derived from the constant names: ADP_SERVICE already has the commerce
 * prefix though it sits in the first group, and CURRENCY_SERVICE uses hyphens where the others use
 * underscores. The interface declares no methods.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 服务名称常量
 *
 */
public interface ServiceNames {
    /** 核心服务 */
    String CORE_SERVICE = "scenead_core_service";

    /** 资讯服务 */
    String NEWS_SERVICE = "scenead_news_service";

    /** 神策服务 */
    String SCENEAD_SHENCE_SERVICE = "scenead_shence_service";

    /** 配置服务 */
    String CONFIG_SERVICE = "scenead_config_service";

    /** 广告服务 */
    String ADP_SERVICE = "commerce_adp_service";

    /** 活动服务 */
    String ACTIVITY_SERVICE = "scenead_activity_service";

    /** OPEN服务 */
    String OPEN_SERVICE = "scenead_open_service";

    /** 货币服务 */
    String CURRENCY_SERVICE = "currency-service-api";


    // ========== Commerce 服务 ==========

    /** 账号服务 */
    String COMMERCE_ACCOUNT_SERVICE = "commerce_account_service";

    /** SDK服务 */
    String COMMERCE_SDK_SERVICE = "commerce_sdk_service";

    /** 公共服务 */
    String COMMERCE_COMMON_SERVICE = "commerce_common_service";

    /** 归因服务 */
    String COMMERCE_ATTRIBUTION_SERVICE = "commerce_attribution_service";

    /** 分布式服务 */
    String COMMERCE_DISTRIBUTED_SERVICE = "commerce_distributed_service";

    /** 支付服务 */
    String COMMERCE_PAY_SERVICE = "commerce_pay_service";

    /**
     * Commerce-prefixed counterpart of the SCENEAD_SHENCE_SERVICE value.
     */
    String COMMERCE_SHENCE_SERVICE = "commerce_shence_service";

    /** 货币/积分服务 */
    String COMMERCE_COIN_SERVICE = "commerce_coin_service";

    /**
     * Commerce-prefixed counterpart of the OPEN_SERVICE value.
     */
    String COMMERCE_OPEN_SERVICE = "commerce_open_service";

    /** 内容/资讯服务 */
    String COMMERCE_CONTENT_SERVICE = "commerce_content_service";
}
