/*
 * Holds one permission name as a string constant for lookup.
 */
package com.landaren;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.to_nearbyV3.permission.JPUSH_MESSAGE";
    }
}
