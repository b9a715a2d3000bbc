/*
 * A mutable holder pairing a code string with a CardBean; both come from the constructor, can be
 * replaced through the setters, and are never checked for null.
 */
package com.game.sdk.event;

import com.game.sdk.bean.CardBean;

public final class CardEvent
{
  private CardBean card;
  private String code;
  
  public CardEvent(String code, CardBean card)
  {
    this.code = code;
    this.card = card;
  }
  
  public final CardBean getCard()
  {
    return this.card;
  }
  
  public final String getCode()
  {
    return this.code;
  }
  
  public final void setCard(CardBean card)
  {
    this.card = card;
  }
  
  public final void setCode(String code)
  {
    this.code = code;
  }
}
