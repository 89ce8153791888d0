/*
 * Plain serializable holder for one place level, with getters and setters only and no checks. A
 * field that is never set keeps its default, so cnumber stays 0 unless set.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

/**
 * A place picked from address.db: a country, a province or a district.
 */
public class Address implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable after changes that Java serialization treats
	 * as compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int cnumber;// international dialing code (countries only)
	private boolean last;// true when the place has no lower level
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getCnumber() {
		return cnumber;
	}
	public boolean isLast() {
		return last;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCnumber(int cnumber) {
		this.cnumber = cnumber;
	}
	public void setLast(boolean last) {
		this.last = last;
	}
}
