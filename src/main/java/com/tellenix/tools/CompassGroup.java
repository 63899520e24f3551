/*
 * Middle level of the compass tree: a name with newlines removed and its list of children.
 */
package com.tellenix.tools;

import java.io.Serializable;
import java.util.List;

public class CompassGroup implements Serializable{

	private String name;

	
	List children;

	public String getName() {
		return name; 
	}

	public void setName(String name) {
		this.name = name.replace("\n", "");
	}

	public List getChildren() {
		return children;
	}

	
	
}
