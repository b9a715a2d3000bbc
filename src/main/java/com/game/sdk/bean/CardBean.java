/*
 * Holds one card coupon record as nineteen String fields with a getter and setter each. No
 * constructor fills anything in, so every field is null until its setter runs, and no method
 * checks or relates one value to another. Amounts, counts, times and flags are all stored as text,
 * so any arithmetic or date comparison has to parse them outside this class. The class implements
 * Serializable without an explicit serialVersionUID, so the runtime derives one from the class
 * shape; adding, removing or retyping a field stops earlier serialized copies from reading back.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * 卡券
 */
public class CardBean implements Serializable {

	/**
	 * @Fields id : 卡券ID
	 */
	private String id;
	/** @Fields name : 卡券名称 */
	private String name;
	/** @Fields app_id : 用户的app_id */
	private String app_id;
	/** @Fields mem_id : 用户的mem_id */
	private String mem_id;
	/** @Fields type : 卡券类型 */
	private String type;
	/**
	 * @Fields money : 折扣卷金额
	 */
	private String money;
	/**
	 * @Fields remain : 剩于张数
	 */
	private String remain;
	/**
	 * @Fields price : 积分
	 */
	private String price;
	/**
	 * @Fields integral_price : 积分
	 */
	private String integral_price;
	/**
	 * @Fields start_time : 开始时间
	 */
	private String start_time;
	/**
	 * @Fields end_time : 结束时间
	 */
	private String end_time;
	/**
	 * @Fields is_used : 是不是已使用
	 */
	private String is_used;
	/**
	 * @Fields threshold : 满多少使用
	 */
	private String threshold;
	/**
	 * @Fields use_time :使用时间
	 */
	private String use_time;
	/**
	 * @Fields create_time : 创建时间
	 */
	private String create_time;
	/**
	 * @Fields update_time : 更新时间
	 */
	private String update_time;
	/**
	 * @Fields summary : 介绍
	 */
	private String summary;

	/** @Fields typezh : 来源名称 */
	private String typezh;

	/**
	 * @Fields desc : 描述
	 */
	private String desc;

	public String getApp_id() {
		return app_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDesc() {
		return desc;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getId() {
		return id;
	}

	public String getIntegral_price() {
		return integral_price;
	}

	/**
	 * The used state is text, not a boolean, so a test on it needs equals rather than ==, and null
	 * only means it was never set.
	 */
	public String getIs_used() {
		return is_used;
	}

	public String getMem_id() {
		return mem_id;
	}

	/**
	 * Returns the amount as raw text; comparing it with threshold as strings misorders values,
	 * since "9" sorts after "10", so both have to be parsed first.
	 */
	public String getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getRemain() {
		return remain;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getSummary() {
		return summary;
	}

	public String getThreshold() {
		return threshold;
	}

	public String getType() {
		return type;
	}

	public String getTypezh() {
		return typezh;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * The end time is stored apart from start_time, and no check makes the end come after the
	 * start.
	 */
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntegral_price(String integral_price) {
		this.integral_price = integral_price;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public void setMem_id(String mem_id) {
		this.mem_id = mem_id;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setThreshold(String threshold) {
		this.threshold = threshold;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypezh(String typezh) {
		this.typezh = typezh;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

}
