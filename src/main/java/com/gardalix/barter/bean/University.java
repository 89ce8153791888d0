/*
 * Serializable university with an id and a name, both with plain getters and setters and no
 * checks.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class University implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
}
