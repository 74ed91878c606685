/*
 * Application subclass that stores itself in a static field when constructed, so that getContext
 * can hand out the application context from static code.
 */
package com.briremex.gam.activity;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class MyApplication extends Application {

    public MyApplication() {
        instance = this;
    }

    public static MyApplication instance;

    public static final Context getContext() {
        Application application = instance;
        // Calling getContext before any instance has been constructed fails this null check with
        // an exception.
        Intrinsics.checkNotNull(application);
        Context applicationContext = application.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "instance!!.applicationContext");
        return applicationContext;
    }
}
