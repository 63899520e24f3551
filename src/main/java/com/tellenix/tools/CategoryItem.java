/*
 * Price strings end in 元, which ExternalPartner removes before payment.
 */
package com.tellenix.tools;

/**
 * 充值价格表中的一行：产品说明和价格
 */
public class CategoryItem {
	public String detail;
	public String price;
}
