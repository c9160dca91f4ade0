/*
 * Exposes the custom permission name MAPS_RECEIVE as a compile-time string constant.
 */
package com.telnotia.cpaapp;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.telnotia.cpaapp.permission.MAPS_RECEIVE";
    }
}
