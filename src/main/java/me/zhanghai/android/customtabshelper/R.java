package me.zhanghai.android.customtabshelper;

public final class R {
    private R() {}
}
