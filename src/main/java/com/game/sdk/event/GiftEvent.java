package com.game.sdk.event;

import com.game.sdk.bean.GiftBean;

public final class GiftEvent
{
  private int count;
  private GiftBean gift;
  private String message;
  private String name;
  
  public GiftEvent(String paramString, int paramInt, String paramMessage)
  {
    this.name = paramString;
    this.count = paramInt;
    this.message = paramMessage;
  }
  
  public GiftEvent(String paramString, GiftBean paramGiftBean)
  {
    this.name = paramString;
    this.gift = paramGiftBean;
  }
  
  public final int getCount()
  {
    return this.count;
  }
  
  public final GiftBean getGift()
  {
    return this.gift;
  }
  
  public final String getMessage()
  {
    return this.message;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final void setCount(int paramInt)
  {
    this.count = paramInt;
  }
  
  public final void setGift(GiftBean paramGiftBean)
  {
    this.gift = paramGiftBean;
  }
  
  public final void setMessage(String paramString)
  {
    this.message = paramString;
  }
  
  public final void setName(String paramString)
  {
    this.name = paramString;
  }
}
