/*
 * Declares the full name of the app's C2D_MESSAGE permission as a string constant.
 */
package com.solrovex.excluslive;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.solrovex.excluslive.permission.C2D_MESSAGE";

    }
}
