/*
 * Registers the two pages of the "main" route group, each under its own path; ARouter fills its
 * map through loadInto when this group is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Routes of the group "main".
 */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Paths are map keys, so a second put with the same path would replace this route.
        atlas.put("/main/MainPage", RouteMeta.build(RouteType.ACTIVITY, com.quavafen.batterymaster.module.main.MainActivity.class, "/main/MainPage", "main", null, -1, -2147483648));
        // Shares the "main" group with the page above, so both load together.
        atlas.put("/main/AboutusPage", RouteMeta.build(RouteType.ACTIVITY, com.quavafen.batterymaster.module.realpage.AboutAppActivity.class, "/main/AboutusPage", "main", null, -1, -2147483648));
    }
}
