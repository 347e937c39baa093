/*
 * Holds the custom C2D message permission name as a static string constant.
 */
package com.brinedor.locker;

public final class PushPermissions {

    public static final class PermissionNames {
        public final static String c2dMessagePermission = "com.brinedor.locker.permission.C2D_MESSAGE";
    }
}
