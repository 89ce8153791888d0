/*
 * Holds a title, a url and a save time, all Strings, set and read through plain accessors with no
 * check; each stays null until its setter runs.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class SystemMessage implements Serializable {

	private static final long serialVersionUID = -3751768677226840230L;
	private String save_time;
	private String title;
	private String url;

	public String getSave_time() {
		return save_time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
