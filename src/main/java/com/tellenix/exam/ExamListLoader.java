/*
 * Loads the question list for the current exam screen from ExamDatabase. The choice depends on
 * global state in ExamUtil: chapterCount selects a special menu list or a plain chapter, and
 * listFilter narrows the menu lists. loadQuestions publishes the list size as
 * ExamUtil.totalQuestionCount. Outside practice mode 0, or in TopicActivity's special mode, it
 * also clears each question's stored answer to "N".
 */
package com.tellenix.exam;

import android.content.Context;

import com.tellenix.data.ExamDatabase;
import com.tellenix.tools.BaseLoader;
import com.tellenix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamListLoader extends BaseLoader {
	List items;
	ExamDatabase dbHelper;
	static List allItems;
	static List pendingItems;	
	/**
	 * Read once, when the class loads; later updates to totalQuestionCount in loadQuestions do not
	 * change it.
	 */
	public static int defaultCount = ExamUtil.totalQuestionCount;
	int count ;
    public ExamListLoader(Context context) {
        super(context);
    }
    
    public static String callerLocation() {
        StackTraceElement trace = new Throwable().getStackTrace()[1];
        return trace.getFileName() + ": Line " + trace.getLineNumber();
    }

	@Override
    public List loadQuestions() {
    	List results = this.queryQuestions();
    	ExamUtil.totalQuestionCount = results.size();
    	Question question = new Question();

        if (ExamUtil.practiceMode != 0||TopicActivity.isSpecialMode==true) {
            for (int i=0; i<results.size(); i++) {
                question = (Question) results.get(i);
                question.testAnswer = "N"; 
            }
        }
        return results; 
    }
    
    public List queryQuestions() {
        List results = new ArrayList();
        try{
        	dbHelper = new ExamDatabase(context);	
        } catch(Exception e){
        	e.printStackTrace();
        	LogUtil.logError("Init", "WA");
        }
    	
    	// Each menu list maps to a fixed second argument: wrong-redo 2, challenge 5, favorites 1,
    	// and ranking 4 or 3. For example, favorites with listFilter 0 calls
    	// loadExamQuestions(0,1,0).
    	if(ExamUtil.chapterCount == ExamUtil.menuWrongRedo){
    		if(ExamUtil.listFilter != 0){
    			results = dbHelper.loadExamQuestions(ExamUtil.listFilter,2,0);
    		} else {
    			results = dbHelper.loadExamQuestions(0,2,0);
    		}
    	}else if(ExamUtil.chapterCount == ExamUtil.menuChallengeExercises){
    		if(ExamUtil.listFilter != 0)
    			results = dbHelper.loadExamQuestions(ExamUtil.listFilter,5,0);
    		else {
    			results = dbHelper.loadExamQuestions(0,5,0);
    		}
    	}else if(ExamUtil.chapterCount == ExamUtil.menuFavorites){
    		if(ExamUtil.listFilter != 0)
    			results = dbHelper.loadExamQuestions(ExamUtil.listFilter,1,0);
    		else {
    			results = dbHelper.loadExamQuestions(0,1,0);
    		}
    	}else if(ExamUtil.chapterCount == ExamUtil.menuPaperRanking){
    		if(ExamUtil.listFilter == 0){
    			results = dbHelper.loadExamQuestions(1,4,0);
    		} else {
    			results = dbHelper.loadExamQuestions(1,3,0);
    			
    		}
    	}
    	else {
    			// A plain chapter passes its own number with mode 6.
    			results = dbHelper.loadExamQuestions(ExamUtil.chapterCount,6,0);
    		}

    	if (ExamUtil.chapterCount != ExamUtil.menuWrongRedo&&ExamUtil.chapterCount != ExamUtil.menuChallengeExercises&&ExamUtil.chapterCount != ExamUtil.menuFavorites&&ExamUtil.chapterCount != ExamUtil.menuPaperRanking){
    		return results;
    	}else{
    		return results;
    	}
    
    }

}
