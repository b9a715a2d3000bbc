/*
 * Loads the next page of orders when scrolling stops with the list footer in view. onScroll
 * records the last visible position in the search view. Once scrolling is idle,
 * onScrollStateChanged compares that position with the footer's. It then shows a toast if
 * noMoreData is set, returns silently while a page is loading, and otherwise calls searchOrders
 * for the same type and list.
 */
package com.game.sdk.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

class ChargeNewPaySearchView$listOnScrollListener implements AbsListView.OnScrollListener {
    private View ownerListView;
    private ChargeNewPaySearchView$OrderItemAdapter adapter;
    private ChargeNewPaySearchView searchView;
    private String searchType;
    private MyNoFocusListView listView;

    public ChargeNewPaySearchView$listOnScrollListener(ChargeNewPaySearchView chargeNewPaySearchView, String searchType, MyNoFocusListView listView, View view, ChargeNewPaySearchView$OrderItemAdapter adapter) {
        this.searchView = chargeNewPaySearchView;
        this.searchType = searchType;
        this.listView = listView;
        this.adapter = adapter;
    }

    public void onScroll(AbsListView absListView, int first, int visibleCount, int totalCount) {
        // Only the sum below uses this field. For example, rows 5 to 10 visible gives 5 + 6 - 1 = 10.
        this.searchView.visibleItemCount = visibleCount;
        // index of the last visible row
        this.searchView.lastVisibleItem = (this.searchView.visibleItemCount + first) - 1;
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // This equals getCount(): the footer comes after the data rows, so its position is the row
        // count; with 10 orders the footer is position 10.
        int count = (this.adapter.getCount() - 1) + 1;
        if (scrollState == SCROLL_STATE_IDLE && this.searchView.lastVisibleItem == count) {
            if (this.searchView.noMoreData || this.searchView.loading) {
                if (this.searchView.noMoreData) {
                    Toast.makeText(this.searchView.activity, "获取不到更多订单信息了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            this.searchView.searchOrders(this.searchType, this.listView);
        }
    }
}
