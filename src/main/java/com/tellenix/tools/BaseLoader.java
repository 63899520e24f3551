/*
 * Base class for loaders that hold a Context; loadQuestions returns a new empty list unless a
 * subclass overrides it.
 */
package com.tellenix.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目及试卷列表加载器的基类
 */
public abstract class BaseLoader {
	protected Context context;

	public BaseLoader(Context context) {
		this.context = context;
	}

	public List loadQuestions() {
		return new ArrayList();
	}
}
