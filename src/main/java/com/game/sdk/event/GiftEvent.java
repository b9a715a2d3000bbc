/*
 * A mutable holder for a gift result, built one of two ways: from a name, count and message, or
 * from a name and a GiftBean. Whichever fields the chosen constructor skips keep Java defaults, so
 * count is 0 and gift or message is null.
 */
package com.game.sdk.event;

import com.game.sdk.bean.GiftBean;

public final class GiftEvent
{
  private int count;
  private GiftBean gift;
  private String message;
  private String name;
  
  public GiftEvent(String name, int count, String message)
  {
    this.name = name;
    this.count = count;
    this.message = message;
  }
  
  /**
   * Readers of an event built this way get getCount() == 0 and getMessage() == null.
   */
  public GiftEvent(String name, GiftBean gift)
  {
    this.name = name;
    this.gift = gift;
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
  
  public final void setCount(int count)
  {
    this.count = count;
  }
  
  public final void setGift(GiftBean gift)
  {
    this.gift = gift;
  }
  
  public final void setMessage(String message)
  {
    this.message = message;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
}
