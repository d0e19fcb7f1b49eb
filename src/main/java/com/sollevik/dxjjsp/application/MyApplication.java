package com.sollevik.dxjjsp.application;

import android.app.Application;

/**
 * The app's Application.
 */
public class MyApplication extends Application {
}
