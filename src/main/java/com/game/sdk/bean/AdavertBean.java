/*
 * Carries one advertisement as five unlinked String properties behind plain getters and setters;
 * nothing validates them, and each stays null until its setter runs.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * 广告
 */
public class AdavertBean implements Serializable {
	private String id;
	private String adname;
	private String showAlt;
	/**
	 * The field name is capitalised while its accessors use imgPath, so JavaBeans introspection
	 * reports the property as imgPath but reflection on fields sees ImgPath.
	 */
	private String ImgPath;
	private String imgADLinkUrl;

	public String getAdname() {
		return adname;
	}

	public String getId() {
		return id;
	}

	public String getImgADLinkUrl() {
		return imgADLinkUrl;
	}

	public String getImgPath() {
		return ImgPath;
	}

	public String getShowAlt() {
		return showAlt;
	}

	public void setAdname(String adname) {
		this.adname = adname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgADLinkUrl(String imgADLinkUrl) {
		this.imgADLinkUrl = imgADLinkUrl;
	}

	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}

	public void setShowAlt(String showAlt) {
		this.showAlt = showAlt;
	}

}
