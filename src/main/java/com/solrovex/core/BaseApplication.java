/*
 * Application subclass that adds nothing to the platform Application.
 */
package com.solrovex.core;

import android.app.Application;

public class BaseApplication extends Application {

}
