/*
 * Stand-in for LeakCanary (memory-leak watcher, a debugging tool): installing it does nothing.
 */
package com.squareup.leakcanary;

import android.app.Application;

public class LeakCanary {
    public static void install(Application application) {
    }
}
