/*
 * Raw Comparator ordering AdItem objects by ascending order field; any other argument type throws
 * ClassCastException.
 */
package com.bellelio.center.ad;

import java.util.Comparator;

import com.bellelio.center.AdItem;

/**
 * 按 order 升序排列广告
 */
final class ItemOrderComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        AdItem first = (AdItem) a;
        AdItem second = (AdItem) b;
        // The result is negative when a's order is smaller; for example, 2 and 5 give -3, so a
        // sorts first.
        return first.order - second.order;
    }
}
