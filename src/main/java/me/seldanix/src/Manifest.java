/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package me.seldanix.src;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "me.seldanix.src.permission.C2D_MESSAGE";
    }
}
