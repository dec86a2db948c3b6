package org.cocos2dx.cpp;

import android.app.Activity;

/**
 * The game's launcher activity. Its screen is drawn by the native engine (libmegjb.so), which is
 * not part of this project.
 */
public class AppActivity extends Activity {
}
