/*
 * Plain holder for one product, filled positionally from product tag attributes.
 */
package com.tellenix.tools;

public class Product {
	
	public String productId;

	public String productName;

	public String productCode;
	
	public String productPath;

	public String productSize;

}
