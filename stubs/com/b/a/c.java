/*
 * Stand-in for the swipe-menu library's menu creator (an obfuscated name): the app fills the menu
 * of each list row.
 */
package com.b.a;

public interface c {
    /**
     * Adds the buttons for the row at the adapter's position.
     */
    void a(a_2 menu, int position);
}
