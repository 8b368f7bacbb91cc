/*
 * Stand-in for the swipe-menu library's menu (an obfuscated name): the buttons that one list row
 * shows when swiped, filled by the app's creator (c) and drawn by the list (f).
 */
package com.b.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final List<d> items = new ArrayList<>();

    /**
     * Adds a button after those already added.
     */
    public void a(d item) {
        items.add(item);
    }
}
