/*
 * Sort choices offered by the filter lists, each with a numeric code and the label text the
 * adapters display. Rows appear in declaration order.
 */
package com.gardalix.barter.filter;

public enum SortOrder {
	/** 默认排序 */
	DEFAULT(-1, "默认排序"),
	/** 按照距离从近到远 */
	NEAREST(0, "离我最近"),
	/** 按照价格从低到高 */
	ASC(1, "价格从低到高"),
	/** 按照价格从高到低 */
	DESC(2, "价格从高到低");

	SortOrder(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * Public and non-final, so any code can overwrite a constant's code or label for all users.
	 */
	public int code;
	public String label;
}
