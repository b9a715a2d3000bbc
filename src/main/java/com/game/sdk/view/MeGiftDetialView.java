/*
 * Shows the details of one gift and lets the user claim or copy its activation code. The
 * constructor stores the gift and its list position, inflates the layout, binds the widgets and
 * fills them from the gift. The copy button's label carries the state. With 领取, a tap requests a
 * code through GiftApi.getGift, whose callback calls getGiftFinish and goToGift. With 复制, a tap
 * copies the stored code to the clipboard.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.cmsnet.GiftApi;
import com.game.sdk.util.ImageLoaderConfigurations;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TimeUtill;
import com.game.sdk.util.ToolsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeGiftDetialView extends BaseView{
	private Activity activity;
	private TextView titleName;
	private TextView giftNameText, giftTimeText, giftCodeText, giftDetailText, giftUseText;
	private ImageView giftImage;
	private Button copyButton;
	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	private LinearLayout defaultLayout,giftListLayout;
	private TextView  defaultText,progressSizeText;

	private ProgressBar progressBar;

	private GiftBean gift;

    /**
     * List position of the gift, passed on to the claim callback for its EventBus event.
     */
    private int position;


	private boolean isPortrait;

	public MeGiftDetialView(Activity activity,GiftBean gift ,int pos) {
		this.activity = activity;
		this.gift = gift;
		this.position = pos;

		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// The same layout is inflated whatever the orientation; isPortrait only goes to
		// setViewHeight.
		rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout", "new_megiftdetial_landscape"), null);

		setViewHeight(this.activity,isPortrait);
		setTitlebackground(this.activity);
		// inItView must run first, since inItData writes to the widgets it assigns.
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItData() {
		titleName.setText("礼包详情");
		defaultText.setText(MResource.getIdByName(activity, "string", "megift_nothing"));
		// With a null gift only the title and the empty-state text are set.
		if (gift!=null) {
			giftNameText.setText(gift.getName());
			giftTimeText.setText("兑换时间："+TimeUtill.getDAYforDATETIME(gift.getBegintime())+" 到 "+ TimeUtill.getDAYforDATETIME(gift.getEndtime()));
			// The button label chosen here decides what onClick does later.
			if (ToolsUtil.isNotNull(gift.getGiftcode())) {
				giftCodeText.setText(Html.fromHtml("激活码："+"<font color='#FF8400'>" + gift.getGiftcode() + "</font>"));
				copyButton.setText("复制");
			}else {
				giftCodeText.setText(Html.fromHtml("激活码："+"<font color='#FF8400'>" + "</font>"));
				copyButton.setText("领取");
			}
			giftDetailText.setText(Html.fromHtml(gift.getContent()));
			if (ToolsUtil.isNotNull(gift.getUsemethod())) {
				
				// HTML ignores plain line breaks, so each newline becomes a br tag to keep the
				// lines apart.
				String str = gift.getUsemethod().replace("\n", "<br />");
				giftUseText.setClickable(true);
				// LinkMovementMethod makes links inside the usage text respond to taps.
				giftUseText.setMovementMethod(LinkMovementMethod.getInstance());
				giftUseText.setText(Html.fromHtml(str));
			}
			//礼包领取进度条
			if(ToolsUtil.isNotNull(gift.getTotal())&&ToolsUtil.isNotNull(gift.getQuantity())){
				// Both values must parse as integers; a non-numeric string makes Integer.parseInt
				// throw NumberFormatException.
				float total_num =Integer.parseInt(gift.getTotal());
				float quantity_num =Integer.parseInt(gift.getQuantity());
				//完成度百分比progress
				float pro =total_num-quantity_num;
				// pro is total minus quantity. For total 200 and quantity 50, pro is 150 and
				// progress is 100 - 25 = 75, so the text shows 75% and the bar shows 150 of 200. A
				// total of 0 or less skips the division and shows 0%.
				if(total_num>0){
					float progress = 100-(quantity_num/total_num)*100;

					// progress falls to 0 or below when quantity is at least total, for example
					// 200 of 200.
					if(progress<=0){
						progressSizeText.setText("0%");
						progressBar.setProgress(0);
					}else {
					    //设置文本内容
						progressSizeText.setText((int)progress+"%");
					   //设置进度条进度
						progressBar.setMax((int) total_num);
						// The bar uses the raw counts with total as its maximum, while the text
						// uses the truncated percentage, so both show the same share.
						progressBar.setProgress((int) pro);
					}
				}else {
					progressSizeText.setText("0%");
					progressBar.setProgress(0);
				}
			}
			// Loads a 120 by 120 thumbnail of the gift logo with the shared display options.
			ImageLoader.getInstance().displayImage("http://m.giftsite.example/"+ImageLoaderConfigurations.getThumbnailPath(gift.getLogofile(), 120, 120),
					giftImage, ImageLoaderConfigurations.getbaseOptions(activity));
		}
	}

	public void inItView() {

		titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleName = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		defaultText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "defaul_text"));
		giftListLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "gift_list_lin"));
		defaultLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "default_lin"));

		giftNameText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "giftname"));
		giftTimeText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "gifttime"));
		giftCodeText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "giftcode"));
		giftDetailText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "gift_detial"));
		giftUseText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "gift_use"));
		giftImage = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "gift_img"));
		copyButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "giftcopy"));

		progressBar = (ProgressBar) rootView.findViewById(MResource.getIdByName(activity, "id", "item_gift_progressbar"));
		progressSizeText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "item_gift_progress_size"));

		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		copyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == titleLeftLayout.getId()) {
			activity.finish();
		} else if (v.getId() == titleRightLayout.getId()) {
			activity.finish();
		} else if (v.getId() == copyButton.getId()) {
			// The label, not the gift's stored code, decides between copying and claiming.
			if(copyButton.getText().toString().equals("复制")){
				goToGift(gift.getGiftcode());
			}else {
				getGift(activity, gift,position);
			}
		}
	}

	public void getGift(Context context,final GiftBean gift ,final int position) {
		// The callback gets this view plus the position and gift so it can update the screen and
		// post events.
		GiftApi.getGift(activity, gift.getId(), new MeGiftDetialView$1(this, position, gift));
	}

	/**
	 * Switching the label to 复制 makes the next tap copy the code instead of claiming again.
	 */
	public void getGiftFinish(String GiftCode) {
		giftCodeText.setText(Html.fromHtml("激活码："+"<font color='#FF8400'>" + GiftCode + "</font>"));
		copyButton.setText("复制");
	}

	//激活码复制到剪贴版
	public void goToGift(String GiftCode) {

		Logger.msg("______________code"+GiftCode);

		Logger.msg("kadaj++++"+Build.VERSION.SDK_INT);

		// Above API 11 the content ClipboardManager with a ClipData is used; API 11 and below take
		// the older text ClipboardManager branch.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
			ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);  
			        //创建一个新的文本clip对象
			ClipData clip = ClipData.newPlainText("simple text",GiftCode);
			//把clip对象放在剪贴板中
			cmb.setPrimaryClip(clip);
			Toast.makeText(activity, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
		}else{
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(GiftCode);
			Toast.makeText(activity, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
		}
		
	}
}
