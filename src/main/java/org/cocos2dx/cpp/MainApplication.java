/*
 * Loads the native library megjb once, when the application process is created.
 */
package org.cocos2dx.cpp;

import android.app.Application;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        System.loadLibrary("megjb");
    }

}
