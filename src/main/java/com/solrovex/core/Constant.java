/*
 * Holds two public string constants for use as tag values.
 */
package com.solrovex.core;

public class Constant {

    public static final String TAG_IGNORE_TOUCH = "tag_ignore_touch";
    public static final String TAG_IGNORE_TOUCH_INSIDE = "tag_ignore_touch_inside";

}
