/*
 * Single-method callback whose onUpdate takes no arguments and returns nothing.
 */
package com.game.sdk.pager;

interface PageUpdateListener {

    void onUpdate();

}
