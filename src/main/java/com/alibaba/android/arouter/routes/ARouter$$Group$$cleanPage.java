/*
 * Registers the pages of the "cleanPage" route group; ARouter calls loadInto with its route map
 * when a path in this group is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Routes of the group "cleanPage".
 */
public class ARouter$$Group$$cleanPage implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Maps the path to an activity route; the group name here must match the one under which
        // the root table lists this class.
        atlas.put("/cleanPage/JunkCleanActivity", RouteMeta.build(RouteType.ACTIVITY, com.lorvaria.cleaner.junkclean.JunkCleanActivity.class, "/cleanPage/JunkCleanActivity", "cleanPage", null, -1, -2147483648));
    }
}
