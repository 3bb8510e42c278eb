package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The route table of the app's @Route pages, in the form ARouter's compiler writes it.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("main", ARouter$$Group$$main.class);
        routes.put("launch", ARouter$$Group$$launch.class);
        routes.put("cleanPage", ARouter$$Group$$cleanPage.class);
        routes.put("web", ARouter$$Group$$web.class);
    }
}
