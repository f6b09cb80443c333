/*
 * Holds the permission name string used for JPush messages.
 */
package com.draderix.cn.securityE5;

public final class Manifest {

    public final static class permission {
        public final static String JPUSH_MESSAGE = "com.draderix.cn.securityE5.permission.JPUSH_MESSAGE";
    }
}
