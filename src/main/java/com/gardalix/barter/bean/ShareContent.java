/*
 * Serializable bundle of title, content, link, image and target for one share. image can be set
 * but has no getter here. type defaults to 0, so content whose type is never set goes to the
 * timeline.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

/**
 * What is shared to WeChat; type 0 goes to the timeline, any other value to a chat.
 */
public class ShareContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String url;
	private String image;
	private int type;
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getUrl() {
		return url;
	}
	public int getType() {
		return type;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setType(int type) {
		this.type = type;
	}
}
