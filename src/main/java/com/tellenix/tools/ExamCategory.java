/*
 * One chapter: its newline-free name, its sections and its exams; CategoryManager fills the lists
 * directly through the package-private fields.
 */
package com.tellenix.tools;

import java.io.Serializable;
import java.util.List;

public class ExamCategory implements Serializable {

	String name;

	List sections;

	List exams;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name.replace("\n", "");
	}

	public List getSections() {
		return sections;
	}

	public List getExams() {
		return exams;
	}

}
