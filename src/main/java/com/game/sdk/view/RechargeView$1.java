/*
 * Watches the custom-amount input of a RechargeView. Each non-empty entry becomes the view's
 * selected amount and re-runs its coupon and price recalculation.
 */
package com.game.sdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.game.sdk.util.ToolsUtil;

class RechargeView$1 implements TextWatcher{
private RechargeView view;
RechargeView$1(RechargeView rechargeView)
  {
		view = rechargeView;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    // Reads the text through the view rather than the editable argument. At nine characters it
    // shows a maximum-amount toast and returns before selectedMoney is set.
    String str = view.moneyEdit.getText().toString();
    if (str.length() == 9) {
      Toast.makeText(view.activity, "已是最大充值金额", Toast.LENGTH_SHORT).show();
      return;
    }
   
    if (ToolsUtil.isNotNull(str)) {
    	view.selectedMoney = str;
      view.isCardUse(view.selectedMoney);
    }
    
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
