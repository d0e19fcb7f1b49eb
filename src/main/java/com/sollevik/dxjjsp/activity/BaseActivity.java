package com.sollevik.dxjjsp.activity;

import android.app.Activity;

/**
 * Base Activity of the app's screens.
 */
public class BaseActivity extends Activity {
}
