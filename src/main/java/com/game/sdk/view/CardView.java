/*
 * Builds the coupon list screen. The constructor records the orientation, inflates
 * "new_card_view", wires its views, applies BaseView's sizing and title tint, and attaches an
 * empty CardAdapter to the list. A caller then passes the cards, the call type and the selected
 * value through setList, which refills the adapter. The back area finishes the activity. Checking
 * the no-coupon box is handled by CardView$1, which reads callType from this view.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.bean.CardBean;
import com.game.sdk.ui.adapter.CardAdapter;
import com.game.sdk.util.MResource;

import java.util.ArrayList;

public class CardView extends BaseView {
    private Activity activity;
    private CardAdapter adapter;
    private ArrayList<CardBean> cards = new ArrayList();
    /**
     * Package-private so CardView$1 can read it; it stays empty until setList runs, so the
     * checkbox has no effect before then.
     */
    String callType = "";
    private ListView cardList;
    private CheckBox noSelectCheckBox;
    private boolean portrait;
    private RelativeLayout titleLeftLinear;
    private TextView titleName;
    private RelativeLayout titleRelat;
    private RelativeLayout titleRight;

    public CardView(Activity activity) {
        this.activity = activity;
        this.portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = this.layoutInflater.inflate(MResource.getIdByName(activity, "layout", "new_card_view"), null);
        // inItView must run first because it sets cardList, which is used at the end of this
        // constructor; the title alpha of 250 it applies is then replaced by setTitlebackground's
        // 200.
        inItView();
        setViewHeight(this.activity, this.portrait);
        setTitlebackground(this.activity);
        this.adapter = new CardAdapter(this.activity);
        this.cardList.setAdapter(this.adapter);
    }

    public View getContentView() {
        return this.rootView;
    }

    public void inItView() {
        this.titleRelat = (RelativeLayout) this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_relat"));
        this.titleRelat.getBackground().setAlpha(250);
        this.titleLeftLinear = (RelativeLayout) this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_left_linear"));
        this.titleRight = (RelativeLayout) this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_right"));
        this.titleRight.setVisibility(View.GONE);
        this.titleName = (TextView) this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_name"));
        this.titleName.setText("卡券");
        this.noSelectCheckBox = (CheckBox) this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "noselect"));
        this.cardList = (ListView) this.rootView.findViewById(MResource.getIdByName(this.activity, "id", "card_list"));
        this.titleLeftLinear.setOnClickListener(this);
        this.noSelectCheckBox.setOnCheckedChangeListener(new CardView$1(this));
    }

    public void onClick(View v) {
        // Only the left title area is compared, because titleRight is hidden and has no listener.
        if (v.getId() == this.titleLeftLinear.getId()) {
            this.activity.finish();
        }
    }

    public void setList(ArrayList<CardBean> cards, String callType, String selectedValue) {
        // The fields are replaced even when cards is null, but the adapter then keeps its previous
        // rows. With a list, the adapter gets the cards and selected value, then the type, and
        // notifyDataSetChanged runs last so the list redraws with both.
        this.cards = cards;
        this.callType = callType;
        if (this.cards != null) {
            if (this.adapter == null) {
                this.adapter = new CardAdapter(this.activity);
                this.cardList.setAdapter(this.adapter);
            }
            this.adapter.setCards(this.cards, selectedValue);
            this.adapter.setCallType(callType);
            this.adapter.notifyDataSetChanged();
        }
    }
}
