/*
 * Holds an id, a name and an s_sort_num, each stored and returned unchanged by its own setter and
 * getter. Nothing is checked, so duplicate ids or sort numbers are kept as given.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class CategoryChild implements Serializable {
	private static final long serialVersionUID = -5439944452093200822L;
	private int id;
	private String name;
	private int s_sort_num;
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getS_sort_num() {
		return s_sort_num;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setS_sort_num(int s_sort_num) {
		this.s_sort_num = s_sort_num;
	}

}
