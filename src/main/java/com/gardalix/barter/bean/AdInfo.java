/*
 * Holds five values, bannerpic, columnid, contentid, title and url, each stored and returned
 * unchanged by its own setter and getter with no check. Unset Strings read null and unset ints
 * read 0, which can't be told apart from a real id of 0.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class AdInfo implements Serializable {

	private static final long serialVersionUID = -464569342658109112L;
	private String bannerpic;
	private int columnid;
	private int contentid;
	private String title;
	private String url;

	public String getBannerpic() {
		return bannerpic;
	}

	public int getColumnid() {
		return columnid;
	}

	public int getContentid() {
		return contentid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setBannerpic(String bannerpic) {
		this.bannerpic = bannerpic;
	}

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	public void setContentid(int contentid) {
		this.contentid = contentid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
