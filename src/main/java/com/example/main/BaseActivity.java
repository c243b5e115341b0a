/*
 * Base of the analytics test screen: a plain Activity.
 */
package com.example.main;

import android.app.Activity;

public class BaseActivity extends Activity {
}
