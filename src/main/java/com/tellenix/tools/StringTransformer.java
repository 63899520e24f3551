/*
 * Maps one string to another through its single transform method.
 */
package com.tellenix.tools;

public interface StringTransformer { 
	
	String transform(String str);
	
}
