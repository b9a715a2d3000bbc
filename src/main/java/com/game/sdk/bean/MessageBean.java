/*
 * Holds one message as eight String fields behind plain accessors, each null until its setter
 * runs, with no validation or derived values.
 */
package com.game.sdk.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
	
	private String addtime;
	private String content;
	/**
	 * Since equals and hashCode are not overridden, two instances with identical fields count as
	 * different keys in sets and maps.
	 */
	private String id;
	/**
	 * The read state is text, not a boolean, so checks need string equality, and null only means
	 * it was never set.
	 */
	private String readed;
	private String relaid;
	private String senduid;
	private String title;
	private String type;

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getReaded() {
		return readed;
	}

	public String getRelaid() {
		return relaid;
	}

	public String getSenduid() {
		return senduid;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReaded(String readed) {
		this.readed = readed;
	}

	public void setRelaid(String relaid) {
		this.relaid = relaid;
	}

	public void setSenduid(String senduid) {
		this.senduid = senduid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

}
