/*
 * Holds one gift pack record as nineteen String fields, each with a getter and setter and each
 * null until set; there is no constructor logic, validation or link between fields. Totals and
 * claimed counts are text, so the number left has to be worked out by parsing both outside this
 * class; for example, total "100" and quantity "37" give 63. Serializable without an explicit
 * serialVersionUID, so changing the field set breaks reading back earlier serialized instances.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * 礼包
 */
public class GiftBean implements Serializable {

	/**
	 * @Fields id : 礼包ID
	 */
	private String id;
	
	/**游戏id: */
	private String  gameid;
	
	/**站点id*/
	private String  siteid;
	
	/**名称*/
	private String  name;
	
	/**礼包种类*/
	private String  type;
	
	/**展示位置*/
	private String  scope;
	
	/**礼包总数*/
	private String  total;
	
	/**礼包内容*/
	private String   content;
	
	/**礼包使用方法*/
	private String  usemethod;
	
	/**公共礼包码*/
	private String  giftcode;
	
	/**礼包码id*/
	private String  giftcodeid;
	
	/**礼包起始时间*/
	private String  begintime;
	
	/**礼包结束时间*/
	private String  endtime;
	
	/**创建时间*/
	private String  addtime;
	
	/**修改时间*/
	private String  modifytime;
	
	/**小图标*****/
	private String  logofile;
	
	/**大图标***/
	private String  thumnaillogofile;
	
	/**礼包已领取数量*****/
	private String quantity;
	
	private String gifturl;

	public String getAddtime() {
		return addtime;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getContent() {
		return content;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getGameid() {
		return gameid;
	}

	/**
	 * The shared code and giftcodeid are separate values; setting one leaves the other unchanged.
	 */
	public String getGiftcode() {
		return giftcode;
	}

	public String getGiftcodeid() {
		return giftcodeid;
	}

	public String getGifturl() {
		return gifturl;
	}

	public String getId() {
		return id;
	}

	public String getLogofile() {
		return logofile;
	}

	public String getModifytime() {
		return modifytime;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returned as text; comparing it with total as strings misorders them, as "9" sorts after
	 * "10".
	 */
	public String getQuantity() {
		return quantity;
	}

	public String getScope() {
		return scope;
	}

	public String getSiteid() {
		return siteid;
	}

	public String getThumnaillogofile() {
		return thumnaillogofile;
	}

	public String getTotal() {
		return total;
	}

	public String getType() {
		return type;
	}

	public String getUsemethod() {
		return usemethod;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	/**
	 * Start and end times are set independently, with no ordering check, so a window whose end
	 * precedes its start is accepted.
	 */
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public void setGiftcode(String giftcode) {
		this.giftcode = giftcode;
	}

	public void setGiftcodeid(String giftcodeid) {
		this.giftcodeid = giftcodeid;
	}

	public void setGifturl(String gifturl) {
		this.gifturl = gifturl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogofile(String logofile) {
		this.logofile = logofile;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public void setThumnaillogofile(String thumnaillogofile) {
		this.thumnaillogofile = thumnaillogofile;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUsemethod(String usemethod) {
		this.usemethod = usemethod;
	}

}
