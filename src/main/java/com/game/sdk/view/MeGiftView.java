/*
 * Fetches gift codes from GiftApi.getMyGifts and lists them. The constructor inflates the layout
 * and wires the widgets, then shows a loading dialog and starts the request. The success callback
 * parses a JSON array into GiftBean objects appended to the gifts list, which the adapter and the
 * item click handler both read by position. It then switches between the list layout and an
 * empty-state layout. Tapping a row opens MeGiftDetialActivity with that bean, the copy button
 * puts its code on the clipboard, and the two title buttons finish the activity.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.cmsnet.GiftApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitListener;
import com.game.sdk.ui.MeGiftDetialActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeGiftView extends BaseView {
	Activity activity;
	private boolean portrait;
	private RelativeLayout titleLeft;
	private RelativeLayout titleRight;
	private TextView titleText;
	private ListView giftListView; 
	LinearLayout giftListLayout;
	LinearLayout emptyLayout;
    private TextView emptyText;
	/**
	 * Sent to getMyGifts as a string; nothing in this class changes it, so "0" is always sent.
	 */
	private int mode=0;
	/**
	 * Filled only by getDta's success callback; the adapter and the item click handler index into
	 * it, so its order is the order shown.
	 */
	List<GiftBean> gifts =new ArrayList<GiftBean>();
	private RelativeLayout titleContainer;

	
	@Override
	public View getContentView() {
		return rootView;
	}

	public MeGiftView(Activity activity) {
		this.activity = activity;
		layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read once here and passed to setViewHeight; the same layout resource is inflated in
		// either orientation.
		portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		rootView = layoutInflater.inflate(MResource
				.getIdByName(activity, "layout", "new_megift_portrait"), null);
		setViewHeight(this.activity, portrait);
		setTitlebackground(this.activity);
		// inItView must run first, since inItData writes to titleText and emptyText, which are
		// found there.
		inItView();
		inItData();
	}


    public void getDta() {
        GiftApi.getMyGifts(activity, mode+"", new InitListener() {

            @Override
            public void onInitSuccess(ResultCode resultCode) {
                // With a null result the list and both layouts are left as they are and only the
                // dialog is dismissed.
                if(resultCode!=null){
                    Gson gson=new Gson();
                    JSONArray arrayObjs=null;
                    try {
                        // Each element is read back as a string and parsed by Gson. If parsing
                        // fails partway, the beans added so far stay in gifts and setDataForView
                        // is not reached.
                        arrayObjs=new JSONArray(resultCode.data);
                        for (int i = 0; i < arrayObjs.length(); i++) {
                            GiftBean bean = gson.fromJson(arrayObjs.getString(i), GiftBean.class);
                            gifts.add(bean);
                        }
                        setDataForView(gifts);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Dismisses the dialog shown by inItData on every success path, including a null
                // or unparsable result.
                DialogUtil.dismissDialogOnly();

            }

            @Override
            public void onInitFail(ResultCode resultCode) {
                // A failed request shows the empty state regardless of what gifts holds.
                emptyLayout.setVisibility(View.VISIBLE);
                giftListLayout.setVisibility(View.GONE);
                DialogUtil.dismissDialogOnly();

            }
        });
    }

    public void goToGift(String code){
        Logger.msg("______________code"+code);
        Logger.msg("devlog++++"+android.os.Build.VERSION.SDK_INT);
        // Levels above HONEYCOMB use ClipData with the content clipboard; HONEYCOMB itself and
        // older fall back to the text-only android.text.ClipboardManager.
        if (android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard=(ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                ClipData clipData = ClipData.newPlainText("simple text", code);
                clipboard.setPrimaryClip(clipData);
            }
            Toast.makeText(activity, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        }else {
            android.text.ClipboardManager clipboard=(android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(code);
            Toast.makeText(activity, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        }



	}

	public void inItData() {
		titleText.setText("我的礼包");
        emptyText.setText(MResource.getIdByName(activity, "string", "megift_nothing"));
        // This dialog is closed by whichever getDta callback runs.
        DialogUtil.showDialog(activity, "加载中...");
        getDta();

    }

	public void inItView() {
		titleLeft = (RelativeLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_left_linear"));
		titleRight = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_name"));
        emptyText = (TextView) rootView.findViewById(MResource.getIdByName(
                activity, "id", "defaul_text"));

        giftListView= (ListView) rootView.findViewById(MResource.getIdByName(activity, "id", "rechargerecord_listview"));


        giftListLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
                activity, "id", "gift_list_lin"));

        emptyLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
                activity, "id", "default_lin"));


		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
        giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent i=new Intent(activity, MeGiftDetialActivity.class);

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Uses gifts directly because the adapter's getItem returns null.
                i.putExtra("giftbean", (Serializable)gifts.get(position));
                activity.startActivity(i);

            }
        });
    }

	@Override
	public void onClick(View v) {
		// Matches the clicked view by id. The left title button also re-shows the floating window
		// and closes the float activity before finishing, while the right one only finishes.
		if (v.getId() == titleLeft.getId()) {
			FloatWindow.showFloat(activity);
			FloatWindow.closeFloatActivity(activity);
			activity.finish();

		} else if (v.getId() == titleRight.getId()) {
			activity.finish();
		} 
	}

	/**
	 * Example: an empty JSON array leaves gifts with size 0, so the empty state is shown. Any
	 * non-empty list shows the list layout instead.
	 */
	public void setDataForView(List<GiftBean> gifts) {
        if(gifts!=null&&gifts.size()>0){
            emptyLayout.setVisibility(View.GONE);

			giftListLayout.setVisibility(View.VISIBLE);
		// A new adapter is built on each call; it reads owner.gifts live rather than a copy.
		MeGiftView$GiftAdapter giftAdapter=new MeGiftView$GiftAdapter(this);
		giftListView.setAdapter(giftAdapter);

        }else {
            emptyLayout.setVisibility(View.VISIBLE);

			giftListLayout.setVisibility(View.GONE);

        }

	}
	
	
}
