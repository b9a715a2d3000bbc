package com.game.sdk.event;

import com.game.sdk.bean.CardBean;

public final class CardEvent
{
  private CardBean card;
  private String code;
  
  public CardEvent(String paramString, CardBean paramCardBean)
  {
    this.code = paramString;
    this.card = paramCardBean;
  }
  
  public final CardBean getCard()
  {
    return this.card;
  }
  
  public final String getCode()
  {
    return this.code;
  }
  
  public final void setCard(CardBean paramCardBean)
  {
    this.card = paramCardBean;
  }
  
  public final void setCode(String paramString)
  {
    this.code = paramString;
  }
}
