/*
 * Plain holder for one payment channel, the element type of YTAppService.defaultChannels; all
 * fields are public and mutable.
 */
package com.game.sdk.domain;

/**
 * 支付渠道
 */
public class ChannelMessage {

    public int id;
    public String name;
    public String title;
    public String payTag;

    public ChannelMessage(int id, String name, String title, String payTag) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.payTag = payTag;
    }
}
