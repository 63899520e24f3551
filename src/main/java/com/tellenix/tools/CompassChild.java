/*
 * Leaf of the compass tree holding only a name; setName strips newlines.
 */
package com.tellenix.tools;

import java.io.Serializable;

public class CompassChild implements Serializable{

	String name;

	public String getName() {
		return name; 
	}

	public void setName(String name) {
		this.name = name.replace("\n", "");
	}
}
