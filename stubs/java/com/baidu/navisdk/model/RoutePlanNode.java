/*
 * Stand-in for com.baidu.navisdk.model.RoutePlanNode (Baidu navigation SDK): a node of the route
 * plan, with the source it was chosen from.
 */
package com.baidu.navisdk.model;

public class RoutePlanNode {

    private int from;

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
