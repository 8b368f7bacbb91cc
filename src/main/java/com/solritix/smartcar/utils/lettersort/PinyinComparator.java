/*
 * Orders City rows by plain string comparison of sortLetters. Every "#" row comes after all
 * lettered rows, and "#" rows are equal to each other.
 */
package com.solritix.smartcar.utils.lettersort;

import java.util.Comparator;

/**
 * 按首字母排序, "#" 排在最后
 */
public class PinyinComparator implements Comparator<City> {

    @Override
    public int compare(City o1, City o2) {
        if ("#".equals(o1.getSortLetters())) {
            return "#".equals(o2.getSortLetters()) ? 0 : 1;
        } else if ("#".equals(o2.getSortLetters())) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
