package com.briremex.gam.activity;

import android.app.Application;
import android.content.Context;

import h.n.b.d_2;

public final class MyApplication extends Application {

    /**
     * instance is set only here, so getContext() relies on the Application having been constructed
     * first.
     */
    public MyApplication() {
        instance = this;
    }

    public static MyApplication instance;

    public static final Context getContext() {
        Application application = instance;
        d_2.c(application);
        Context applicationContext = application.getApplicationContext();
        d_2.d(applicationContext, "instance!!.applicationContext");
        return applicationContext;
    }
}
