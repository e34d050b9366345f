/*
 * Stand-in for com.baidu.navisdk.model.RoutePlanModel (Baidu navigation SDK): the route plan's
 * data; here only the node the user is selecting.
 */
package com.baidu.navisdk.model;

public class RoutePlanModel {

    private final RoutePlanNode pointSelectNode = new RoutePlanNode();

    public RoutePlanNode getPointSelectNode() {
        return pointSelectNode;
    }
}
