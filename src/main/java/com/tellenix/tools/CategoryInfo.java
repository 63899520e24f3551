/*
 * Plain data fields that locate one numbered item in the directory.
 */
package com.tellenix.tools;

/**
 * 目录项信息：编号所属的目录、章节（或试卷）和名称
 */
public class CategoryInfo {

	public String categoryName;

	public String sectionName;

	public String itemId;

	public int number;
}
