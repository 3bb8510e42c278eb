/*
 * Registers the pages of the "launch" route group; ARouter calls loadInto with its route map when
 * a path in this group is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Routes of the group "launch".
 */
public class ARouter$$Group$$launch implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The null argument means the route declares no typed parameters; -1 is the route
        // priority.
        atlas.put("/launch/LaunchAdActivity", RouteMeta.build(RouteType.ACTIVITY, com.quavafen.batterymaster.module.launch.LaunchAdActivity.class, "/launch/LaunchAdActivity", "launch", null, -1, -2147483648));
    }
}
