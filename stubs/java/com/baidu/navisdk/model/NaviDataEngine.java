/*
 * Stand-in for com.baidu.navisdk.model.NaviDataEngine (Baidu navigation SDK): the navigation
 * models by name ("RoutePlanModel").
 */
package com.baidu.navisdk.model;

import java.util.HashMap;
import java.util.Map;

public class NaviDataEngine {

    private static final NaviDataEngine INSTANCE = new NaviDataEngine();

    private final Map<String, Object> models = new HashMap<String, Object>();

    private NaviDataEngine() {
        models.put("RoutePlanModel", new RoutePlanModel());
    }

    public static NaviDataEngine getInstance() {
        return INSTANCE;
    }

    public Object getModel(String name) {
        return models.get(name);
    }
}
