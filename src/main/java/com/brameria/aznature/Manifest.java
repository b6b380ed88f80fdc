/*
 * Holds the app's custom permission names as string constants, grouped under a nested permission
 * class.
 */
package com.brameria.aznature;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.easemob.chatuidemo.permission.C2D_MESSAGE";
        public static final java.lang.String JPUSH_MESSAGE="com.brameria.aznature.permission.JPUSH_MESSAGE";
    }
}
