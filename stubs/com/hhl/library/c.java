/*
 * Stand-in for the tag picker's select listener (an obfuscated name): told, after each tap on a
 * tag, the adapter positions of the tags now selected (empty when none is).
 */
package com.hhl.library;

import java.util.List;

public interface c {
    void a(FlowTagLayout parent, List<Integer> selectedList);
}
