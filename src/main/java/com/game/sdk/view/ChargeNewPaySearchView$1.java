/*
 * Runs one order-history query for ChargeNewPaySearchView and feeds the result back into that
 * view's shared fields. On the worker thread, queryOrders marks loading, asks GetDataImpl for page
 * pageIndex of the current user's orders, parses it, sets noMoreData and advances pageIndex. On
 * the UI thread, showResult merges the rows, dismisses the progress dialog, updates the empty
 * layout and footer, attaches the adapter and scroll listener after the first successful page, and
 * clears loading. Each query uses a new instance created by searchOrders.
 */
package com.game.sdk.view;

import android.os.AsyncTask;
import android.view.View;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.Order;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of orders. The worker thread parses the page into its own list, then the UI
 * thread appends it to orders and updates the views.
 */
class ChargeNewPaySearchView$1 extends AsyncTask {
    private ChargeNewPaySearchView searchView;
    private final String queryType;
    private final MyNoFocusListView listView;
    /** The rows of this page, read on the worker thread; orders is only touched on the UI thread. */
    private final List<Order> page = new ArrayList<Order>();

    ChargeNewPaySearchView$1(ChargeNewPaySearchView chargeNewPaySearchView, String queryType, MyNoFocusListView listView) {
        this.searchView = chargeNewPaySearchView;
        this.queryType = queryType;
        this.listView = listView;
    }

    private void showResult(ResultCode resultCode) {
        // A null result means the request or the top-level parse failed, so no rows are merged.
        if (resultCode != null) {
            // switching to another order type starts a fresh list
            if (!this.searchView.lastQueryType.equals(this.queryType)) {
                this.searchView.orders.clear();
            }
            this.searchView.orders.addAll(this.page);
        }
        this.searchView.lastQueryType = this.queryType;
        // Errors from dismissing are caught and printed so they cannot stop the view updates that
        // follow.
        try {
            DialogUtil.dismissDialog();
            DialogUtil.dismissDialog();
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(resultCode);
        // A null result, or any code other than 1, shows the empty layout.
        if (resultCode == null || resultCode.code != 1) {
            this.searchView.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            List<Order> list = this.searchView.orders;
            // pageIndex has already been advanced, so 2 means the first page just finished: the
            // first query moves it from 1 to 2, and with no rows the empty layout is shown.
            if (this.searchView.pageIndex == 2 && list.size() == 0) {
                this.searchView.emptyLayout.setVisibility(View.VISIBLE);
            }
            // The footer row tells whether more pages remain.
            if (this.searchView.noMoreData) {
                this.searchView.footerText.setText("数据加载完成");
            } else {
                this.searchView.footerText.setText("加载中...");
            }
            // The adapter and scroll listener are created once, on the first successful page of
            // the static searchType; later pages only notify the adapter of the rows appended
            // above.
            if (ChargeNewPaySearchView.searchType.equals(this.queryType)) {
                if (this.searchView.orderAdapter == null) {
                    this.searchView.orderAdapter = new ChargeNewPaySearchView$OrderItemAdapter(this.searchView, this.queryType);
                    this.listView.setAdapter(this.searchView.orderAdapter);
                    this.listView.setOnScrollListener(new ChargeNewPaySearchView$listOnScrollListener(this.searchView, this.queryType, this.listView, this.searchView.orderListView, this.searchView.orderAdapter));
                } else {
                    this.searchView.orderAdapter.notifyDataSetChanged();
                }
            }
        }
        // Cleared on every outcome, so the scroll listener can request a failed page again.
        this.searchView.loading = false;
    }

    private ResultCode queryOrders(String... params) {
        try {
            String response;
            this.searchView.loading = true;
            // pageIndex is read here and advanced further down. A request that throws skips the
            // advance, so the same page is asked for next time.
            response = GetDataImpl.getInstance(this.searchView.activity).searchOrderByUsername(YTAppService.userInfo.mem_id, params[0], YTAppService.appId, this.searchView.pageIndex, YTAppService.userInfo.user_token);
            Logger.msg(response);
            ResultCode resultCode = new ResultCode();
            JSONObject json = new JSONObject(response);
            try {
                // Missing fields default to code 0, an empty msg and empty data; empty data marks
                // the end of the list.
                resultCode.code = json.isNull("code") ? 0 : json.getInt("code");
                resultCode.msg = json.isNull("msg") ? "" : json.getString("msg");
                resultCode.data = json.isNull("data") ? "" : json.getString("data");
                response = resultCode.data;
                if (this.searchView.orders == null) {
                    return null;
                }
                if ("".equals(response)) {
                    this.searchView.noMoreData = true;
                } else {
                    JSONArray array = new JSONArray(response);
                    // A short page ends the paging: with PAGE_SIZE 10, a page of 7 rows sets
                    // noMoreData, while exactly 10 rows leaves it false and allows one more
                    // request.
                    if (array.length() < ChargeNewPaySearchView.PAGE_SIZE) {
                        this.searchView.noMoreData = true;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        // Row keys map as read below: a to orderid, b to amount, c to paytype, d
                        // to create_time.
                        JSONObject item = array.getJSONObject(i);
                        Order order = new Order();
                        order.amount = item.getString("b");
                        order.create_time = item.getString("d");
                        order.orderid = item.getString("a");
                        order.paytype = item.getString("c");
                        this.page.add(order);
                    }
                }
            } catch (JSONException e) {
                // A JSONException in the fields or rows is only printed: rows already added stay
                // in page, pageIndex still advances and the resultCode is returned.
                e.printStackTrace();
            }
            this.searchView.pageIndex = this.searchView.pageIndex + 1;
            return resultCode;
        } catch (Exception e) {
            // Request failures and responses that do not parse as a JSON object return null
            // without advancing pageIndex.
            e.printStackTrace();
            return null;
        }
    }

    protected Object doInBackground(Object[] params) {
        // The cast works because searchOrders passes a String[] as the varargs array; its only
        // element is the order type.
        return queryOrders((String[]) params);
    }

    protected void onPostExecute(Object result) {
        showResult((ResultCode) result);
    }
}
