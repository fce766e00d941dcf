/*
 * Holds the app's custom permission names as string constants, so code can refer to them without
 * repeating the literal text.
 */
package com.zallador.theplayerslounge;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zallador.theplayerslounge.gcm.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.zallador.theplayerslounge.permission.MAPS_RECEIVE";
    }
}
