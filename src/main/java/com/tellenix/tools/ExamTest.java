/*
 * One test inside an exam, identified by a string id and an int number.
 */
package com.tellenix.tools;

import java.io.Serializable;

public class ExamTest implements Serializable{

	String id;

	int number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}
}
