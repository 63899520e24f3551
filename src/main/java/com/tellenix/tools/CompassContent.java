/*
 * Top-level compass entry: a name with newlines removed by setName, plus its list of groups.
 */
package com.tellenix.tools;

import java.io.Serializable;
import java.util.List;

public class CompassContent implements Serializable {

	private String name;

	List groups;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name.replace("\n", "");
	}

	public List getGroups() {
		return groups;
	}
}
