/*
 * Plain record pairing a page's data object with its position and scrolling flag.
 */
package com.game.sdk.pager;

final class ItemInfo {
    Object data;
    int position;
    boolean scrolling;
}
