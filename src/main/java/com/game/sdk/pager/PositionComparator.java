/*
 * Sorts ItemInfo records by ascending position: comparing 2 with 5 gives -3.
 */
package com.game.sdk.pager;

import java.util.Comparator;

final class PositionComparator implements Comparator<ItemInfo> {
    @Override
    public int compare(ItemInfo lhs, ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
