/*
 * Holds one record with a count, an integral amount, an in/out flag and its description, member
 * and order ids, a pay way, and a creation time kept both whole and split into year, month-day and
 * hour-minute parts, all as Strings behind plain accessors.
 */
package com.game.sdk.bean;

import java.io.Serializable;

public class MePTBBean implements Serializable {

	private String flag;
	private String ptb_cnt;
	private String rebate_info_integral_amount;
	private String in_out;
	private String mem_id;
	private String payway;
	/** 创建时间：年 **/
	private String create_y;
	/** 创建时间：月日 **/
	private String create_md;
	private String order_id;

	/**
	 * Reads a field declared further down; Java lets methods use fields declared later in the
	 * class, so that order has no effect.
	 */
	public String getCreate_hi() {
		return create_hi;
	}

	public String getCreate_md() {
		return create_md;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCreate_y() {
		return create_y;
	}

	/** 创建时间：时分 **/
	private String create_hi;

	/**
	 * The description is separate from flag, and setFlag does not update it.
	 */
	private String flag_desc;
	/** 创建时间 **/
	private String create_time;

	public String getFlag() {
		return flag;
	}

	public String getFlag_desc() {
		return flag_desc;
	}

	public String getIn_out() {
		return in_out;
	}

	public String getMem_id() {
		return mem_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getPayway() {
		return payway;
	}

	public String getPtb_cnt() {
		return ptb_cnt;
	}

	public String getRebate_info_integral_amount() {
		return rebate_info_integral_amount;
	}

	public void setCreate_hi(String create_hi) {
		this.create_hi = create_hi;
	}

	public void setCreate_md(String create_md) {
		this.create_md = create_md;
	}

	/**
	 * The whole creation time and its three split parts are set independently and nothing keeps
	 * them in step; setting only create_time leaves create_y, create_md and create_hi null.
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setCreate_y(String create_y) {
		this.create_y = create_y;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setFlag_desc(String flag_desc) {
		this.flag_desc = flag_desc;
	}

	public void setIn_out(String in_out) {
		this.in_out = in_out;
	}

	public void setMem_id(String mem_id) {
		this.mem_id = mem_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public void setPtb_cnt(String ptb_cnt) {
		this.ptb_cnt = ptb_cnt;
	}

	public void setRebate_info_integral_amount(
			String rebate_info_integral_amount) {
		this.rebate_info_integral_amount = rebate_info_integral_amount;
	}

}
