/*
 * An exam within a chapter: its name, type, star rating, duration and its list of tests.
 */
package com.tellenix.tools;

import java.io.Serializable;
import java.util.List;

public class ExamInfo implements Serializable{

	String name;
	
	String type;
	
	double stars;
	
	int duration;
	
	List tests;

	public String getName() {
		// Newlines are stripped on every read and the result is stored back, so name and type must
		// be non-null before their getters run.
		name = name.replace("\n", "");
		return name;
	}

	public String getType() {
		type = type.replace("\n", "");
		return type;
	}
	
	public double getStars() {
		return stars;
	}

	public int getDuration() {
		return duration;
	}
	
	public List getTests() {
		return tests;
	}
	
}
