/*
 * Carries a game version record with two rebate rates, a rebate threshold, a status and an update
 * time, all as Strings behind plain accessors and null until set.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * 游戏版本相关
 */
public class GmVersionBean  implements Serializable{
	
	private String id;
	/**
	 * Rates and threshold are text; nothing here parses them, checks their range or chooses
	 * between the two rates.
	 */
	private	String rebate_rate1;
	private String rebate_rate2;
	private String rebate_threshold;
	private String status;
	private String update_time;
	
	public String getId() {
		return id;
	}
	public String getRebate_rate1() {
		return rebate_rate1;
	}
	public String getRebate_rate2() {
		return rebate_rate2;
	}
	public String getRebate_threshold() {
		return rebate_threshold;
	}
	public String getStatus() {
		return status;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRebate_rate1(String rebate_rate1) {
		this.rebate_rate1 = rebate_rate1;
	}
	public void setRebate_rate2(String rebate_rate2) {
		this.rebate_rate2 = rebate_rate2;
	}
	public void setRebate_threshold(String rebate_threshold) {
		this.rebate_threshold = rebate_threshold;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

}
