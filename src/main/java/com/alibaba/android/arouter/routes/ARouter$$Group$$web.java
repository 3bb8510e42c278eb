/*
 * Registers the single page of the "web" route group; ARouter calls loadInto with its route map
 * when a path in this group is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Routes of the group "web".
 */
public class ARouter$$Group$$web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The target class lies outside the app packages and is named fully.
        atlas.put("/web/CommonWebViewPage", RouteMeta.build(RouteType.ACTIVITY, web.CommonWebViewActivity.class, "/web/CommonWebViewPage", "web", null, -1, -2147483648));
    }
}
