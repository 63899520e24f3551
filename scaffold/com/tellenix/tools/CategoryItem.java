// Placeholder (GUIDE §2.8): replaced by issue 12.
package com.tellenix.tools;

public class CategoryItem {
	public String detail;
	public String price;
}
