/*
 * Stand-in for the swipe-menu library's menu item (an obfuscated name): one button of a row's swipe
 * menu, as the app sets it up. The list (f) draws it.
 */
package com.b.a;

import android.content.Context;

public class d {
    int background;
    int width;
    int title;
    int titleSize;
    int titleColor;

    public d(Context context) {
    }

    /**
     * Background, a colour or drawable resource.
     */
    public void f(int resId) {
        background = resId;
    }

    /**
     * Width in pixels.
     */
    public void g(int width) {
        this.width = width;
    }

    /**
     * Title, a string resource.
     */
    public void d(int resId) {
        title = resId;
    }

    /**
     * Title size in sp.
     */
    public void b(int size) {
        titleSize = size;
    }

    /**
     * Title colour (ARGB).
     */
    public void c(int color) {
        titleColor = color;
    }
}
