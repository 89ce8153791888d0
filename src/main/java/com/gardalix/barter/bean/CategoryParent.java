/*
 * Serializable top-level category holding its id, name, icon and list of CategoryChild entries.
 * icon can be set but has no getter here, and getChilds returns the stored list itself, so changes
 * made by callers show through.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryParent implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String icon;
	private ArrayList<CategoryChild> childs;
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public ArrayList<CategoryChild> getChilds() {
		return childs;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setChilds(ArrayList<CategoryChild> childs) {
		this.childs = childs;
	}
}
