/*
 * Stand-in for com.baidu.navisdk.comapi.base.BNSubject (Baidu navigation SDK): the observed side
 * of the SDK's events; an observer added twice is told once.
 */
package com.baidu.navisdk.comapi.base;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

import java.util.ArrayList;
import java.util.List;

public class BNSubject {

    private final List<BNMapObserver> observers = new ArrayList<BNMapObserver>();

    public void addObserver(BNMapObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteObserver(BNMapObserver observer) {
        observers.remove(observer);
    }

    /** How the map reports an event to everyone observing it. */
    public void notifyObservers(int type, int event, Object arg) {
        for (BNMapObserver observer : new ArrayList<BNMapObserver>(observers)) {
            observer.update(this, type, event, arg);
        }
    }
}
