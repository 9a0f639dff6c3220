/*
 * Carries an OnStart or OnStop marker that MainFragment posts on EventBus from its matching
 * lifecycle callbacks, for any subscriber.
 */
package com.dradanex.mall.app.main.event;

public class LifeCycleEvent {

    private LifeCycle lifeCycle;

    public LifeCycle getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(LifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public LifeCycleEvent(LifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public enum LifeCycle {
        OnStart,
        OnStop
    }
}
