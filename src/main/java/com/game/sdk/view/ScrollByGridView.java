/*
 * A GridView that measures itself at the full height of all its items, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollByGridView extends GridView {

	public ScrollByGridView(Context context)
	{
	    super(context);
	}
	
	public ScrollByGridView(Context context,AttributeSet attrs)
	{
	    super(context,attrs);
	}
	
	
	public ScrollByGridView(Context context,AttributeSet attrs,int defStyle)
	{
	    super(context,attrs,defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    // 按全部内容展开高度，以便嵌套在滚动视图中
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   
	    super.onMeasure(widthMeasureSpec, expandSpec);  

	}
}
