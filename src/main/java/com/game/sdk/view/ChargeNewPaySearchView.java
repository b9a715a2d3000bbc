/*
 * Shows the current user's purchase records as a paged list that loads more when scrolled to the
 * bottom. The constructor inflates "new_charge_order_account", finds the title, list and empty
 * views, adds a footer text row, and starts the first query through searchOrders. Control then
 * cycles through package-private state. The ChargeNewPaySearchView$1 task fills orders and
 * advances pageIndex. Its result step attaches the OrderItemAdapter and the scroll listener. The
 * listener calls searchOrders again when the footer comes into view, after checking the loading
 * and noMoreData flags.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.domain.Order;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class ChargeNewPaySearchView extends BaseView {
   private static final String LOG_TAG = "ChargeNewPaySearchView";
   /**
    * Rows in a full page; a page with fewer rows sets noMoreData.
    */
   static final int PAGE_SIZE = 10;
   Activity activity;
   ChargeNewPaySearchView$OrderItemAdapter orderAdapter;
   MyNoFocusListView orderListView;
   /**
    * Shared with the task, which appends each page to it, and with the adapter, which reads it for
    * each row; only the task's UI-thread step changes it.
    */
   List<Order> orders = new ArrayList();
   private boolean portrait;
   /**
    * Number of the next page to request, starting at 1; the task advances it after each response
    * it receives.
    */
   int pageIndex = 1;
   LinearLayout emptyLayout;
   TextView emptyText;
   /**
    * Type of the previous query; the task clears orders when a new query's type differs.
    */
   String lastQueryType;
   TextView footerText;
   boolean noMoreData = false;
   boolean loading = false;
   int visibleItemCount;
   /**
    * Written by the scroll listener's onScroll and compared with the footer position when
    * scrolling stops.
    */
   int lastVisibleItem = 0;
   private RelativeLayout titleLeft;
   private RelativeLayout titleRightView;
   private TextView titleName;
   private String keyword;
   private View emptyView;
   private InputMethodManager inputMethodManager;
   private RelativeLayout titleBar;
   private ChargeNewPaySearchView$OrderItemAdapter pendingAdapter;
   private ChargeNewPaySearchView$OrderItemAdapter cachedAdapter;
   /**
    * Detail text shown on each order row.
    */
   String successStatus = "支付成功";
   /**
    * Type "2" is used for every query here; the adapter only counts rows for "2", and the task
    * only attaches the adapter for this type.
    */
   static String searchType = "2";

   public ChargeNewPaySearchView(FragmentActivity fragmentActivity) {
      fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
      this.activity = fragmentActivity;
      this.portrait = this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
      fragmentActivity.getIntent().getStringExtra("productname");
      this.layoutInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.rootView = this.layoutInflater.inflate(MResource.getIdByName(this.activity, "layout", "new_charge_order_account"), null);
      this.titleLeft = (RelativeLayout)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_left_linear"));
      this.titleRightView = (RelativeLayout)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_right"));
      this.titleName = (TextView)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_name"));
      this.titleName.setText("购买记录");
      this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "v_slider"));
      this.orderListView = (MyNoFocusListView)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "lv_order_success"));
      this.emptyText = (TextView)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "defaul_text"));
      this.emptyLayout = (LinearLayout)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "default_lin"));
      // The task shows this layout when a query fails or the first page is empty.
      this.emptyLayout.setVisibility(View.GONE);
      this.emptyText.setText("额~ 没有购买记录");
      this.footerText = new TextView(this.activity);
      this.footerText.setBackgroundColor(this.activity.getResources().getColor(MResource.getIdByName(this.activity, "color", "white")));
      this.footerText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
      this.footerText.setText("");
      this.footerText.setTextSize(12.0F);
      this.footerText.setGravity(Gravity.CENTER_HORIZONTAL);
      // Added before the task sets the adapter. Its text later shows whether more pages remain,
      // and its position is where the scroll listener starts the next load.
      this.orderListView.addFooterView(this.footerText);
      // Set before the first query because showResult calls lastQueryType.equals; matching
      // searchType makes the first page append instead of clear.
      this.lastQueryType = "2";
      // Page 1 is requested with the progress dialog, because pageIndex is still 1.
      this.searchOrders(searchType, this.orderListView);
      this.titleRightView.setOnClickListener(this);
      this.titleLeft.setOnClickListener(this);
      this.setViewHeight(fragmentActivity, this.portrait);
      this.setTitlebackground(fragmentActivity);
   }

   private void initViews() {
      this.titleLeft = (RelativeLayout)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_left_linear"));
      this.titleRightView = (RelativeLayout)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_right"));
      this.titleName = (TextView)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_name"));
      this.titleName.setText("购买记录");
      this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "v_slider"));
      this.orderListView = (MyNoFocusListView)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "lv_order_success"));
      this.emptyText = (TextView)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "defaul_text"));
      this.emptyLayout = (LinearLayout)this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "default_lin"));
      this.emptyLayout.setVisibility(View.GONE);
      this.emptyText.setText("额~ 没有购买记录");
      this.footerText = new TextView(this.activity);
      this.footerText.setBackgroundColor(this.activity.getResources().getColor(MResource.getIdByName(this.activity, "color", "white")));
      this.footerText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
      this.footerText.setText("");
      this.footerText.setTextSize(12.0F);
      this.footerText.setGravity(Gravity.CENTER_HORIZONTAL);
      this.orderListView.addFooterView(this.footerText);
      this.lastQueryType = "2";
      this.searchOrders(searchType, this.orderListView);
      this.titleRightView.setOnClickListener(this);
      this.titleLeft.setOnClickListener(this);
   }

   public View getContentView() {
      return this.rootView;
   }

   public void onClick(View view) {
      // Both title areas close the screen.
      if(view.getId() == this.titleLeft.getId()) {
         this.activity.finish();
      } else if(view.getId() == this.titleRightView.getId()) {
         this.activity.finish();
      }

   }

   /**
    * Each call creates a new task, since an AsyncTask instance can execute only once; the type is
    * passed as its only parameter.
    */
   public void searchOrders(String type, MyNoFocusListView listView) {
      // The progress dialog appears only for page 1 and only when no dialog is already showing;
      // later pages rely on the footer text.
      if(!DialogUtil.isShowing() && this.pageIndex == 1) {
         DialogUtil.showDialog(this.activity, "加载中...");
      }

      (new ChargeNewPaySearchView$1(this, type, listView)).execute(new String[]{type});
   }
}
