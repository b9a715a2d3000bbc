/*
 * Handles taps on the amount grid. It moves the adapter's highlight, then either shows the
 * custom-amount input for the last cell or applies the tapped fixed amount.
 */
package com.game.sdk.view;

import android.view.View;
import android.widget.AdapterView;

import com.game.sdk.util.ToolsUtil;

class RechargeView$2 implements AdapterView.OnItemClickListener
{
	private RechargeView view;
	RechargeView$2(RechargeView rechargeView)
	{
		view = rechargeView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
	{
		if (view.moneyOptions != null){
			if (view.gridAdapter != null)
			{
				view.gridAdapter.setSelectindex(position);
				view.gridAdapter.notifyDataSetChanged();
			}
			String str = view.moneyOptions[position];
			// The last option is the custom entry. It switches to mode 1 and leaves selectedMoney
			// unchanged until text is typed.
			if (position == view.moneyOptions.length - 1)
			{
				view.otherMoneyLayout.setVisibility(View.VISIBLE);
				view.moneyMode = 1;
			}else{
				if (ToolsUtil.isNotNull(str)) {
					int money = Integer.parseInt(str);
					view.selectedMoney = String.valueOf(money);
					view.isCardUse(view.selectedMoney);
				}
				view.otherMoneyLayout.setVisibility(View.GONE);
				// Clearing the input also triggers the view's text watcher.
				view.moneyEdit.setText("");
				view.moneyMode = 2;
			}
		}
	}
}
