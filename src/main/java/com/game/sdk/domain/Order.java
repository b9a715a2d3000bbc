/*
 * Plain record of one order, with every value kept as text.
 */
package com.game.sdk.domain;

/**
 * 购买记录中的一条订单
 */
public class Order {

    public String orderid;
    public String amount;
    public String paytype;
    public String create_time;
}
