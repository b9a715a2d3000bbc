/*
 * Supplies the cells of the recharge amount grid from the string array the view passes in, with
 * one position highlighted. The grid's click listener calls setSelectindex and then
 * notifyDataSetChanged, so getView repaints each cell in the orange or gray style. The last option
 * is shown as-is, while the others get a yuan suffix. Cell views are recycled through a holder
 * stored in each view's tag.
 */
package com.game.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.util.MResource;

class RechargeView$GridAdapter extends BaseAdapter
{
  private Context context;
  private String[] moneyOptions;
  /**
   * Starts at 0, so the first option, which matches the view's default amount, is highlighted
   * before any tap. setSelectindex alone does not redraw.
   */
  private int selectedIndex = 0;
  private RechargeView rechargeView;

  public RechargeView$GridAdapter(RechargeView rechargeView,Context context, String[] moneyOptions)
  {
	this.rechargeView=rechargeView;
    this.context = context;
    this.moneyOptions = moneyOptions;
  }

  @Override
  public int getCount()
  {
    int count;
    if (this.moneyOptions != null){
    	count=this.moneyOptions.length;
    }else{
    	count=0;
    }
    return count;
      
    
  }

  @Override
  public Object getItem(int position)
  {
    // The click listener reads moneyOptions by position directly, so getItem and getItemId carry
    // no data.
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHodle holder;
    if (convertView == null){
    	holder = new ViewHodle();
	    // A new cell is inflated only when there is no recycled view, and its TextView is cached
	    // in the holder so recycled cells skip the lookup.
	    convertView = LayoutInflater.from(rechargeView.activity).inflate(MResource.getIdByName(rechargeView.activity, "layout", "new_recharge_griditem"), null);
	    holder.itemname = ((TextView)convertView.findViewById(MResource.getIdByName(rechargeView.activity, "id", "money")));
	    convertView.setTag(holder);
    }else{
    	holder = (ViewHodle)convertView.getTag();
    }
    	
    if (position == this.selectedIndex)
    {
      holder.itemname.setBackgroundResource(MResource.getIdByName(this.context, "drawable", "button_orange"));
      holder.itemname.setTextColor(this.context.getResources().getColor(MResource.getIdByName(this.context, "color", "white")));
    }
    else
    {
      holder.itemname.setBackgroundResource(MResource.getIdByName(this.context, "drawable", "button_gray"));
      holder.itemname.setTextColor(this.context.getResources().getColor(MResource.getIdByName(this.context, "color", "black")));
    }
    // The last entry is the custom-amount label, so it gets no unit. With the view's 8 options,
    // position 7 shows its label alone and position 0 shows 30 followed by the suffix.
    if (position == this.moneyOptions.length - 1){
    	holder.itemname.setText(this.moneyOptions[position]);
    }else{
    	holder.itemname.setText(this.moneyOptions[position] + "元");
    }
      
    return convertView;
  }

  public void setSelectindex(int selectindex)
  {
    this.selectedIndex = selectindex;
  }
  
  final class ViewHodle
  {
    TextView itemname;
  }
}
