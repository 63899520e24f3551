/*
 * Section of a chapter: its name, with newlines removed by setName, and its item list.
 */
package com.tellenix.tools;

import java.io.Serializable;
import java.util.List;

public class ChapterInfo implements Serializable{

	String name;

	List items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name.replace("\n", "");
	}

	public List getItems() {
		return items;
	}
}
