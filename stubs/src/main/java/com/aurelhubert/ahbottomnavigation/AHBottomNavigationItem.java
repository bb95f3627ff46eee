/*
 * Stands in for AHBottomNavigation's com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
 * (1.x API; the served versions need the old support library): one tab's title, icon and colour.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AHBottomNavigationItem {

    private final String title;
    private final Drawable drawable;
    private final int color;

    public AHBottomNavigationItem(String title, Drawable drawable, int color) {
        this.title = title;
        this.drawable = drawable;
        this.color = color;
    }

    public String getTitle(Context context) {
        return title;
    }

    public Drawable getDrawable(Context context) {
        return drawable;
    }

    public int getColor(Context context) {
        return color;
    }
}
