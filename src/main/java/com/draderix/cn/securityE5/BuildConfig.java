package com.draderix.cn.securityE5;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
