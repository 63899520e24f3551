/*
 * Static helpers read and write an exam question bank and the user's state in a SQLite database
 * reached through DatabaseHelper: answers, favorites, notes, wrong-answer sets, per-type progress
 * and scores, id lists, learning time and two change-log tables. Most methods open their own
 * helper and database, do one query or transaction, and close everything in a finally block.
 * Writers hold the static dbLock and use getInstance, while readers use newInstance without the
 * lock. Favorite, note and wrong-set changes add UserInfoUpload rows, and test answers add
 * TestScheduleUpload rows, which later reads and deletes consume. createAllTables or
 * recreateAllTables sets up the schema.
 */
package com.tellenix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.tellenix.exam.ExamUtil;
import com.tellenix.exam.Question;
import com.tellenix.exam.QuestionType;
import com.tellenix.account.model.UserAccount;
import com.tellenix.util.LogUtil;
import com.tellenix.constants.SyncState;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Most members are static and need only a Context argument; an instance is needed only for
 * loadExamQuestions and the deprecated open/close pair, which use the context given to the
 * constructor.
 */
public class ExamDatabase {
   /**
    * Column names used both as SQL identifiers and as ContentValues keys. Changing a value changes
    * the column that every query and CREATE statement in this class refers to, so it must still
    * match the stored tables.
    */
   public  static final String allTestNum = "AllTestNum";
	public static final String mainTestItem = "MainTestItem";
	public static final String timeDate = "TimeDate";
	public static final String favorite = "Favorite";
	/**
	 * NotesNum, WrongsNum, AllDosNum and AllFavoritesNum are added to DataBaseTest by
	 * alterDataBaseTestAddColumns, written by updateQuestionStats and updateNotesNum, and read for
	 * every row by loadExamQuestions.
	 */
	public static final String notesNum = "NotesNum";
	public static final String wrongsNum = "WrongsNum";
	public static final String allDosNum = "AllDosNum";
	public static final String allFavoritesNum = "AllFavoritesNum";
	/**
	 * The value is spelled ChartperId, and rebuildTestNumberTable also writes that spelling
	 * literally into its SQL, so the constant and that statement must change together.
	 */
	public static final String chapterId = "ChartperId";
	
	
	/**
	 * Columns of the LearnTime table. The create statements declare them in this order after ID,
	 * and getLatestLearnTime and getLearnTimeList read them by position.
	 */
	public static final String loginTime = "LoginTime";
	public static final String exitTime = "ExitTime";
	public static final String exerciseTime = "ExerciseTime";
	public static final String listenTime = "ListenTime";
	public static final String exerciseId = "ExerciseID";
	public static final String listenId = "ListenID";
	
	/**
	 * Used only by the instance methods loadExamQuestions and openDatabase; the static methods
	 * take their Context as a parameter.
	 */
	private Context context;
	/**
	 * Set by openDatabase and closed by closeDatabase; no other method reads these two fields.
	 */
	SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	/**
	 * Only stores the context; nothing is opened until a method is called.
	 */
	public ExamDatabase(Context con)
	{
		context=con;
	}

	/**
	 * Table names. DataBaseTest holds the question bank and is copied from an external file by
	 * resetDataBaseTest; most of the others are created by createAllTables or recreateAllTables,
	 * while UserInfo and MyRanking are only read, inserted into and updated here.
	 */
	public static final String testTable = "DataBaseTest";
	public static final String memCurIndexTable = "MemCurIndex";
	public static final String rankingTable = "MyRanking";
	public static final String userInfoTable = "UserInfo";
	public static final String favoriteTable = "MyFavorite";
	public static final String noteTable = "MyNote";
	public static final String wrongSetTable = "MyWrongSet";
	public static final String testNumberTable = "TestNumber";
	public static final String dataBaseVersionTable = "DataBaseVersion";
	public static final String userInfoUploadTable = "UserInfoUpload";
	public static final String testScheduleUploadTable = "TestScheduleUpload";
	public static final String testNetRankTable = "TestNetRank";
	public static final String learnTimeTable = "LearnTime";
	
	/**
	 * Columns of DataBaseTest. loadExamQuestions passes TestSubject, CommonTestSubject, the five
	 * answer columns and Analysis through hexToUtf8 before use, and uses PreTestSubject as stored.
	 */
	public static final String testId = "TestID";
	public static final String testSubject = "TestSubject";
	public static final String preTestSubject = "PreTestSubject";
	public static final String commonTestSubject = "CommonTestSubject";
	public static final String testAnswer = "TestAnswer";
	public static final String answerA = "AnswerA";
	public static final String answerB = "AnswerB";
	public static final String answerC = "AnswerC";
	public static final String answerD = "AnswerD";
	public static final String answerE = "AnswerE";

	/**
	 * Same text as analysisText; the methods shown read the column through analysisText.
	 */
	public static final String analysisColumn = "Analysis";

	

	public static final String testAnswerOption = "TestAnswerOption";
	public static final String testNumberList = "TestNumberList";
	
	/**
	 * These names are not final, so an assignment to one at run time changes the column every
	 * later statement uses. MyTestAnswer and MyPraticeAnswer are the two answer slots that tag 0
	 * and any other tag select in the update methods; the spelling MyPraticeAnswer must match the
	 * stored table.
	 */
	public static String myTestAnswer = "MyTestAnswer";
	public static String myPracticeAnswer = "MyPraticeAnswer";
	public static String questionAnswer = "QuestionAnswer";
	public static String questionType = "QuestionType";
	/**
	 * QuestionId together with SubQuestionId identifies a row of DataBaseTest and is the primary
	 * key of TestScheduleUpload. A SubQuestionId of 0 is treated as the whole question by
	 * updateQuestionAnswer and getScheduleRecords.
	 */
	public static String questionId = "QuestionId";
	public static String subQuestionId = "SubQuestionId";
	public static String questionMaxNum = "QuestionMaxNum";
	/**
	 * Flag columns that getCollectionQuestions compares against 1: FavoriteFlag for filter 1 and
	 * WrongSetFlag for filter 2.
	 */
	public static String favoriteFlag = "FavoriteFlag";
	public static String wrongSetFlag = "WrongSetFlag";
	public static String analysisText = "Analysis";
	public static String points = "Points";
	public static String pointsFlag = "PointsFlag";
	
	/**
	 * populateFavorite and populateWrongSet are set to 1 per question by markPopulateFavorite and
	 * markPopulateWrongSet, reset to 0 for all rows by the clearPopulate methods, and filtered on
	 * by getCollectionQuestions with filters 3 and 4.
	 */
	public static String populateWrongSetColumn = "populateWrongSet";
	public static String populateFavoriteColumn = "populateFavorite";
	public static String backup1 = "Backup_1";
	public static String backup2 = "Backup_2";
	public static String backup3 = "Backup_3";
	public static String backup4 = "Backup_4";
	public static String backup5 = "Backup_5";
	public static String backup6 = "Backup_6";
	public static String lastMyAnswer = "LastMyAnswer";
	/**
	 * DoFlag=1 is the extra condition countTestIds adds when its flag is non-zero; MyNoteFlag=1 is
	 * the filter getCollectionQuestions uses for any filterType other than 1 to 4.
	 */
	public static String doFlag = "DoFlag";
	public static String myNoteFlag = "MyNoteFlag";
	
/**
 * DBVersion is the single data column of DataBaseVersion; LastTime is stamped with
 * getCurrentDateTime when flags in DataBaseTest change.
 */
public static String dbVersion="DBVersion";
public static String lastTime="LastTime";
public static String dataBaseType="DataBaseType";
/**
 * Columns of MemCurIndex, which has one row per DataBaseType. CurTestIndex and CurPracticeIndex
 * hold the two resume positions read by getCurrentIndex; CreditOne to CreditSeven with their time
 * columns form seven score slots that saveCreditAtPosition fills in rotation.
 */
public static String curTestIndex="CurTestIndex";
public static String curPracticeIndex="CurPracticeIndex";
public static String creditOne="CreditOne";
public static String creditTimeOne="CreditTimeOne";
public static String creditTwo="CreditTwo";
public static String creditTimeTwo="CreditTimeTwo";
public static String creditThree="CreditThree";
public static String creditTimeThree="CreditTimeThree";
public static String creditFour="CreditFour";
public static String creditTimeFour="CreditTimeFour";
public static String creditFive="CreditFive";
public static String creditTimeFive="CreditTimeFive";
public static String creditSix="CreditSix";
public static String creditTimeSix="CreditTimeSix";
public static String creditSeven="CreditSeven";
public static String creditTimeSeven="CreditTimeSeven";

/**
 * Further MemCurIndex columns: CreditPosition holds the next score slot from 1 to 7 and lastCredit
 * the most recently stored score.
 */
public static String netWorkingRanking="NetWorkingRanking";
public static String learningProgress="LearningProgress";
public static String myAnswer="MyAnswer";
public static String myNote="MyNote";
public static String elapseTime="ElapseTime";
public static String creditPosition="CreditPosition";
public static String lastCredit="lastCredit";
public static String evenCredit="evenCredit";

public static String memBackup2="MemBackup_2";
public static String memBackup3="MemBackup_3";
public static String memBackup4="MemBackup_4";
public static String memBackup5="MemBackup_5";
public static String memBackup6="MemBackup_6";

/**
 * Time stored as text in MemCurIndex by updateHeapTime and read back as an int by getHeapTime.
 */
public static String heapTime="heapTime";

/**
 * Columns of MyRanking: the score and the formatted time written by updateRankingCredit and read
 * by getRankingRecords.
 */
public static String credit="Credit";
public static String doTestTime="DoTestTime";

/**
 * Columns of UserInfo. saveUserAccount and updatePassword update only the row whose UserId is 1.
 */
public static String userId="UserId";
public static String userName="UserName";
public static String passWord="PassWord";
public static String vipLevel="VIPLevel";


/**
 * InfoTable and OperFlag are columns of UserInfoUpload. As the callers use them, InfoTable 1 means
 * favorites, 2 notes, 3 wrong set and 4 a correct answer, and OperFlag is 1 for an added or saved
 * entry and 2 for a removed one. TestNetRank reuses InfoTable as its key for lists 1 and 2.
 */
public static String infoTable="InfoTable";
public static String operFlag="OperFlag";
	/**
	 * Static ReentrantLock shared by every caller in the process. Writing methods lock it before
	 * opening the database and most unlock it in an inner finally; reading methods do not take it.
	 */
	static Lock dbLock = new ReentrantLock();



	/**
	 * Returns one '#'- and '@'-delimited string per DataBaseTest row whose chosen flag column is
	 * 1. filterType picks the column: 1 FavoriteFlag, 2 WrongSetFlag, 3 populateFavorite, 4
	 * populateWrongSet, anything else MyNoteFlag. Only dbType 1 runs the query; any other dbType
	 * returns an empty list.
	 */
	public static List getCollectionQuestions(Context con, int dbType, int filterType)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		List examQuestionInfoList = new ArrayList();
		try
		{
			// Joined with commas so it can be split back into the projection array for query,
			// which requires that no column name contains a comma.
			String dbColumn = ExamDatabase.testId + ","
					+ ExamDatabase.commonTestSubject + ","
					+ ExamDatabase.preTestSubject + "," 
					+ ExamDatabase.testSubject
					+ "," + ExamDatabase.questionId + ","
					+ ExamDatabase.answerA + "," + ExamDatabase.answerB + ","
					+ ExamDatabase.answerC + "," + ExamDatabase.answerD + ","
					+ ExamDatabase.answerE + "," + ExamDatabase.questionAnswer
					+ "," + ExamDatabase.questionType + ","
					+ ExamDatabase.dataBaseType + ","
					+ ExamDatabase.myAnswer + ","
					+ ExamDatabase.favoriteFlag + ","
					+ ExamDatabase.wrongSetFlag + ","
					+ ExamDatabase.populateFavoriteColumn + ","
					+ ExamDatabase.populateWrongSetColumn + "," 
					+ ExamDatabase.myNote+","
					+ ExamDatabase.analysisText;
			String select = "";
			if (filterType == 1)
			{
				select = ExamDatabase.favoriteFlag + "=" + 1;
			}
			else if (filterType == 2)
			{
				select = ExamDatabase.wrongSetFlag + "=" + 1;
			}
			else if (filterType == 3)
			{
				select = ExamDatabase.populateFavoriteColumn + "=" + 1;
			}
			else if (filterType == 4)
			{
				select = ExamDatabase.populateWrongSetColumn + "=" + 1;
			}else
			{
				// The WHERE clause may name MyNoteFlag even though it is not in the projection,
				// because SQLite filters on any column of the table.
				select = ExamDatabase.myNoteFlag + "=" + 1;
			}
			dbH = DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			// For other dbType values cur stays null, and the null check below returns the empty
			// list while the finally still closes the database and helper.
			if (dbType == 1)
			{
				cur = db.query(ExamDatabase.testTable, dbColumn.split(","), select, null,
						null, null, null);
			}
			if (cur == null)
				return examQuestionInfoList;

			// moveToFirst on an empty cursor leaves it after the last row, so the loop body does
			// not run and the list stays empty.
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				String strQuestionInfo = "";
				String id = cur.getString(cur.getColumnIndex(ExamDatabase.questionId));
				String table = cur.getString(cur.getColumnIndex(ExamDatabase.dataBaseType));
				String userAnswer = cur.getString(cur.getColumnIndex(ExamDatabase.myAnswer));
				String note = cur.getString(cur.getColumnIndex(ExamDatabase.myNote));
				String analysis = cur.getString(cur.getColumnIndex(ExamDatabase.analysisText));
				String preSubject = cur.getString(cur.getColumnIndex(ExamDatabase.preTestSubject));
				String commonSubject = cur.getString(cur.getColumnIndex(ExamDatabase.commonTestSubject));
				// Field order: '#id#type#@', then subject, correct answer, options A to E,
				// FavoriteFlag, WrongSetFlag, user answer, note, analysis, PreTestSubject and
				// CommonTestSubject, separated by '@'. Values are left as stored, not decoded, and
				// a null column becomes the text null through concatenation. Example: id 12 of
				// type 1 starts as '#12#1#@'.
				strQuestionInfo = "#" + id + "#" + table + "#@"
						+ cur.getString(cur.getColumnIndex(ExamDatabase.testSubject)) + "@"
						+ cur.getString(cur.getColumnIndex(ExamDatabase.questionAnswer)) + "@"
						+ cur.getString(cur.getColumnIndex(ExamDatabase.answerA)) + "@"
						+ cur.getString(cur.getColumnIndex(ExamDatabase.answerB)) + "@"
						+ cur.getString(cur.getColumnIndex(ExamDatabase.answerC)) + "@"
						+ cur.getString(cur.getColumnIndex(ExamDatabase.answerD)) + "@"
						+ cur.getString(cur.getColumnIndex(ExamDatabase.answerE)) + "@"
						+ cur.getString(cur.getColumnIndex(ExamDatabase.favoriteFlag)) + "@"
						+ cur.getString(cur.getColumnIndex(ExamDatabase.wrongSetFlag)) + "@"
						+ userAnswer + "@" + note + "@" + analysis + "@" + preSubject + "@" + commonSubject;
				examQuestionInfoList.add(strQuestionInfo);
				cur.moveToNext();
			}
		}
		finally
		{
			// Cursor, database and helper are closed in that order on every exit path, including
			// the early return for a null cursor.
			if (cur != null)
			{
				cur.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		return examQuestionInfoList;
	}




	/**
	 * Creates the LearnTime table if it is missing, with the same columns createAllTables
	 * declares. The IF NOT EXISTS clause makes repeated calls do nothing once the table exists.
	 */
	@Deprecated
	public static void createLearnTimeTable(Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;

		try
		{ 
			dbLock.lock();
			dbH =DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();

			String strCreateLearnTimeTable = "create table if not exists " + ExamDatabase.learnTimeTable + " (" + "ID integer primary key autoincrement"
					+ ", " + ExamDatabase.loginTime + " long" // 登录时间
					+ ", " + ExamDatabase.exitTime + " long"  // 退出时间
					+ ", " + ExamDatabase.exerciseTime + " long"
					+ ", " + ExamDatabase.listenTime + " long"
					+ ", " + ExamDatabase.exerciseId + " text"
					+ ", " + ExamDatabase.listenId + " text"
					+ ");";
			db.execSQL(strCreateLearnTimeTable);
		}
		finally
		{
			// The nested try makes the unlock run even if closing the database or helper throws;
			// without it the lock would stay held and block every later writer.
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
			
		}
	}
	
	/**
	 * Counts MyRanking rows for one DataBaseType. Types for which ExamUtil.getCategoryIndex is
	 * negative return 0 without opening the database.
	 */
	public static int countRankingByType(int dbType,Context con)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		int nCnt = 0;
		DatabaseHelper dbH = null;
		try
		{
			if (ExamUtil.getCategoryIndex(dbType) < 0)
			{
				return nCnt;
			}

		    dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			String select = ExamDatabase.dataBaseType + "=" + dbType;
			String[] columns = new String[]{ExamDatabase.credit};
			// Only the row count is used; projecting just Credit keeps the query narrow.
			cur = db.query(ExamDatabase.rankingTable, columns, select, null, null, null, null);
			nCnt = cur.getCount();
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		return nCnt;
	}
	/**
	 * Counts DataBaseTest rows of one DataBaseType; a non-zero flag also requires DoFlag=1.
	 * Negative category indices return 0 before the database is opened.
	 */
	public static int countTestIds(Context context,int dbType,int flag)
	{
		SQLiteDatabase db=null;
		int nCnt = 0;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		try
		{
			if (ExamUtil.getCategoryIndex(dbType) < 0)
				return nCnt;
			
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			String selectStr;
			if(flag==0)
				selectStr = ExamDatabase.dataBaseType + "=" + dbType + "";
			else
				selectStr = ExamDatabase.dataBaseType + "=" + dbType + " and " + ExamDatabase.doFlag + "=1";
			String[] columns = { ExamDatabase.testId };
			// Only category index 1 runs a query. For other indices cur stays null and the return
			// of 0 below covers that case.
			if (ExamUtil.getCategoryIndex(dbType) == 1)
			{
				cur =db.query(ExamDatabase.testTable, columns, selectStr, null, null, null, null);
			}
		
			if(cur==null)
				return 0;
			// Returning from inside try still runs the finally, which closes the cursor after its
			// count has been read.
			return cur.getCount();
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
	}
	/**
	 * Applies a batch of answers, given as maps, to DataBaseTest in one transaction and returns
	 * the largest QuestionId seen. Each map needs the string keys ansow (answer), questionId,
	 * questionBId (sub-question) and kstype; kstype 2 writes MyTestAnswer and kstype 1 writes
	 * MyPraticeAnswer. A null list returns 0 without opening the database.
	 */
	public static int updateMyAnswers(Context con, List list)
	{
		int maxID = 0;
		if (list != null)
		{
			SQLiteDatabase db = null;
			DatabaseHelper dbH = null;
			LogUtil.logInfo("updateMyAnswerBatch", "开始读取JSON");
			try
			{
				String setStr = "";
				String selectStr = "";
				String answerValue = null;
				
				dbLock.lock();
				dbH=DatabaseHelper.getInstance(con);
				db =dbH.getWritableDatabase();
				db.beginTransaction(); 
				for (int i = 0; i < list.size(); i++)
				{
					Map map = (Map) list.get(i);
					// All four values are cast to String, so a map holding another type throws
					// ClassCastException and the transaction rolls back.
					String answer = (String) map.get("ansow");
					String QuestionID = (String) map.get("questionId");
					String QuestionSubID = (String) map.get("questionBId");
					String type = (String) map.get("kstype");
					Log.i("updateMyAnswerBatch", "开始写");

					if (type.compareTo("2") == 0)
					{
						answerValue = String.valueOf(answer);
						// An empty or 0 sub id means the answer applies to the question as a
						// whole, so the WHERE clause matches QuestionId only; any other value also
						// matches SubQuestionId.
						if (QuestionSubID.compareTo("") != 0
								&& QuestionSubID.compareTo("0") != 0)
						{
							setStr = "UPDATE " + ExamDatabase.testTable + " SET "
									+ ExamDatabase.myTestAnswer + "=?";
							selectStr = " WHERE " + ExamDatabase.questionId + "="
									+ Integer.parseInt(QuestionID) + " and "
									+ ExamDatabase.subQuestionId + "="
									+ Integer.parseInt(QuestionSubID);
						}
						else
						{
							setStr = "UPDATE " + ExamDatabase.testTable + " SET "
									+ ExamDatabase.myTestAnswer + "=?";
							selectStr = " WHERE " + ExamDatabase.questionId + "="
									+ Integer.parseInt(QuestionID);
						}
					}
					else if (type.compareTo("1") == 0)
					{
						answerValue = String.valueOf(answer);
						if (QuestionSubID.compareTo("") != 0
								&& QuestionSubID.compareTo("0") != 0)
						{
							setStr = "UPDATE " + ExamDatabase.testTable + " SET "
									+ ExamDatabase.myPracticeAnswer + "=?";
							selectStr = " WHERE " + ExamDatabase.questionId + "="
									+ Integer.parseInt(QuestionID) + " and "
									+ ExamDatabase.subQuestionId + "="
									+ Integer.parseInt(QuestionSubID);
						}
						else
						{
							setStr = "UPDATE " + ExamDatabase.testTable + " SET "
									+ ExamDatabase.myPracticeAnswer
									+ "=?";
							selectStr = " WHERE " + ExamDatabase.questionId + "="
									+ Integer.parseInt(QuestionID);
						}
					}
					// Example: question ids 12, 40 and 7 in that order leave maxID at 40.
					// Integer.parseInt throws NumberFormatException on a non-numeric id, which
					// ends the loop before the commit is marked.
					if (maxID < Integer.parseInt(QuestionID))
						maxID = Integer.parseInt(QuestionID);
					// 更新记录
					String sql = setStr + selectStr;
					// Compiled per item because the WHERE clause is part of the text; only the
					// answer is bound, as parameter 1.
					SQLiteStatement statement = db.compileStatement(sql);
					if (answerValue != null)
					{
						statement.bindString(1, answerValue);
					}
					statement.execute();
					statement.clearBindings();
					Log.i("updateMyAnswerBatch", "数据库写完");
				}
				Log.i("updateMyAnswerBatch", "开始提交");
				Log.i("updateMyAnswerBatch", "开始完成");
				// Marks the transaction for commit. If any statement above throws, this is skipped
				// and endTransaction in the finally rolls back the whole batch.
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
				try
				{
					if (db != null)
					{
						db.close();
					}
					if (dbH != null)
					{
						dbH.close();
					}
				}
				finally
				{
					dbLock.unlock();
				}
			}
		}
		return maxID;
	}
	/**
	 * Turns a comma-separated id string into a clean list for an SQL IN clause. Each piece is
	 * trimmed and parsed as a long; pieces that do not parse are dropped, and the rest are
	 * rejoined with single commas. Example: ' 3, x,15,' becomes '3,15'. Null or an input with no
	 * numbers gives an empty string, which callers wrap as '()'.
	 */
	private static String joinIdList(String ids)
	{
		StringBuilder sb = new StringBuilder();
		if (ids != null)
		{
			for (String part : ids.split(","))
			{
				try
				{
					// Parsing and re-printing the number means only digits and a minus sign from
					// Long's text form reach the SQL, whatever the stored list contains.
					long value = Long.parseLong(part.trim());
					if (sb.length() > 0)
					{
						sb.append(",");
					}
					sb.append(value);
				}
				catch (NumberFormatException e)
				{
					// 忽略非数字项
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes a stored text column: each pair of characters goes through ExamUtil.scrambleHexChar
	 * and is combined by ExamUtil.parseHexPair into one byte, and the bytes are read as UTF-8.
	 * Null input returns an empty string.
	 */
	public static String hexToUtf8(String hex)
	{
		String sUtf8 = "";
		if (hex != null)
		{
			// One byte per two characters; with an odd length the integer division drops the last
			// character. Example: 7 characters fill 3 bytes.
			byte[] ret = new byte[hex.length() / 2];
			int k = 0;
			for (int i = 0; i < hex.length(); i = i + 2)
			{
				// True only at i == length - 1, the unpaired last character of an odd-length
				// input, which is skipped so charAt(i + 1) is never out of range.
				if (i >= hex.length() - 1)
					break;
				ret[k] = (byte) ExamUtil.parseHexPair(
						ExamUtil.scrambleHexChar(hex.charAt(i)),
						ExamUtil.scrambleHexChar(hex.charAt(i + 1)));
				k++;
			}

			try
			{
				// UTF-8 is a charset every Java platform must support, so this catch is not
				// reached in practice.
				sUtf8 = new String(ret, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		return sUtf8;
	}
	
	/**
	 * Builds the display text of a correct answer from its option letters. questionType and
	 * QuestionAnswer must be non-null, and the option strings are expected to be decoded already.
	 */
	public static String formatAnswerText(String questionType,String QuestionAnswer,String answerA,String answerB,String answerC,String answerD,String answerE,String analysis)
	{
		String answerStr = "";
		// Type V keeps all options in answerA separated by '@', with element 0 before the first
		// option. Letter A maps to element 1, B to 2, and so on. Example: answer 'AC' with answerA
		// 'x@p@q@r' gives 'p;r;'.
		if (questionType.compareTo("V") == 0)
		{
			String[] tempList = answerA.split("@");
			for (int i = 0; i < QuestionAnswer.length(); i++)
			{
				int optionIndex = QuestionAnswer.charAt(i) - 'A';
				answerStr = answerStr + tempList[1 + optionIndex];
				answerStr = answerStr + ";";
			}
		}
		else if (questionType.compareTo("E") == 0)
		{
			// Type E has no option letters, so the analysis text stands in as the answer.
			answerStr = analysis;
		}
		else if (questionType.compareTo("F") == 0)
		{
			// Type F gives 'A.对' for A and 'B.错' for B; any other value leaves the empty string.
			if (QuestionAnswer.compareTo("A") == 0)
			{
				answerStr = "A.对";
			}
			else if (QuestionAnswer.compareTo("B") == 0)
			{
				answerStr = "B.错";
			}
		}
		else
		{
			// Other types: each letter selects its option text, and any letter other than A to D
			// falls back to answerE. Every part ends with ';'. Example: 'BD' gives answerB + ';' +
			// answerD + ';'.
			for (int i = 0; i < QuestionAnswer.length(); i++)
			{
				String strAnswer = "";
				if (QuestionAnswer.charAt(i) == 'A')
					strAnswer = answerA;
				else if (QuestionAnswer.charAt(i) == 'B')
					strAnswer = answerB;
				else if (QuestionAnswer.charAt(i) == 'C')
					strAnswer = answerC;
				else if (QuestionAnswer.charAt(i) == 'D')
					strAnswer = answerD;
				else
					strAnswer = answerE;
				answerStr = answerStr + strAnswer;
				answerStr = answerStr + ";";
			}
		}
		return answerStr;
	}
	/**
	 * Loads DataBaseTest rows whose id appears in a comma-separated list and returns them as
	 * RecordInfo objects with decoded common subject, decoded subject and formatted answer. No
	 * ORDER BY is given, so the order is whatever SQLite returns.
	 */
	public static List loadQuestionsByIds(Context con,String QuestionList)
	{
		List questionList = new ArrayList();
		DatabaseHelper dbH = null;
		String[] columns = new String[] { ExamDatabase.commonTestSubject,ExamDatabase.testSubject,ExamDatabase.questionId, ExamDatabase.answerA, ExamDatabase.answerB,
				ExamDatabase.answerC, ExamDatabase.answerD,ExamDatabase.answerE, ExamDatabase.questionAnswer, ExamDatabase.questionType,ExamDatabase.analysisText,ExamDatabase.mainTestItem };
		// Sanitized through joinIdList first; an empty or all-invalid list yields '()', and SQLite
		// then matches no rows.
		QuestionList = "(" + joinIdList(QuestionList) + ")";
		// QuestionID here and QuestionId in the schema name the same column, since SQLite column
		// names are case-insensitive.
		String selectStr = " QuestionID in " + QuestionList;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.testTable, columns, selectStr,null, null, null, null);
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				String correctAnswer = cur.getString(cur.getColumnIndex(ExamDatabase.questionAnswer));
				String questionType = cur.getString(cur.getColumnIndex(ExamDatabase.questionType));
				// Decoded once and passed to formatAnswerText, which uses it as the answer text
				// for type E questions.
				String analysis = ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.analysisText)));

				String answerStr = ExamDatabase.formatAnswerText(
						questionType, correctAnswer,
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerA))),
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerB))),
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerC))),
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerD))),
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerE))), analysis);
				int QuestionID = cur.getInt(cur.getColumnIndex(ExamDatabase.questionId));
			
				RecordInfo tmpRec=new RecordInfo();
				tmpRec.setQuestionId(QuestionID);
				tmpRec.setCommonSubject(ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.commonTestSubject))));
				tmpRec.setSubject(ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.testSubject))));
				tmpRec.setAnswer(answerStr);
				questionList.add(tmpRec);
				cur.moveToNext();
			}
			
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
			
		}
		return questionList;
	}
	/**
	 * Maps each QuestionId in the category's TestNumberList to its zero-based position when sorted
	 * by QuestionType and then QuestionId. The default branch of loadExamQuestions uses the same
	 * list and order, so position p here corresponds to question number numberOffset + p + 1
	 * there.
	 */
	public static Map getQuestionIndexMap(Context con,int dbType)
	{
		// getTestNumberList opens and closes its own helper, so it finishes before this method
		// opens another.
		String TestNumberList = getTestNumberList(con, dbType);
		TestNumberList = "(" + joinIdList(TestNumberList) + ")";
		// LinkedHashMap keeps insertion order, so iterating walks the questions in display order.
		// When several rows share a QuestionId, as sub-questions do, the key keeps the position of
		// the last of them while positions still advance per row.
		Map questionMap  = new LinkedHashMap();
		DatabaseHelper dbH = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			int index = 0;
			cur = db.rawQuery("SELECT " + ExamDatabase.questionId + " FROM "
					+ ExamDatabase.testTable + " WHERE "
					+ ExamDatabase.questionId + " in " + TestNumberList
					+ " ORDER BY " + ExamDatabase.questionType + "  ASC, "
					+ ExamDatabase.questionId + "  ASC", null);
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				questionMap.put(cur.getInt(cur.getColumnIndex(ExamDatabase.questionId)), index);
				index++;
				cur.moveToNext();
			}
			return questionMap;
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
	}

	/**
	 * Inserts one UserInfo row from the caller's values. SQLiteDatabase.insert reports a failure
	 * by returning -1, and that result is not checked here.
	 */
	public static void insertUserInfo(ContentValues values,Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			db.insert(ExamDatabase.userInfoTable, null, values);
			
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		
	}

	/**
	 * Replaces the question table with a copy of DataBaseTest from Resource/JJXS.db under
	 * ExamUtil.currentStoragePath; if that file does not exist nothing changes. Answers and flags
	 * held in the old table are lost, since the whole table is dropped and recopied.
	 */
	public static void resetDataBaseTest(Context con)
	{
		// The path is built by plain concatenation, so currentStoragePath must end with a path
		// separator.
		if (!new File(ExamUtil.currentStoragePath + "Resource/JJXS.db").exists())
			return;
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			// Dropped first because CREATE TABLE ... AS SELECT below fails if a table with that
			// name already exists.
			db.execSQL("DROP TABLE IF EXISTS DataBaseTest");
			String strAttachDatabase = "attach database '"
					+ ExamUtil.currentStoragePath + "Resource/JJXS.db"
					+ "' as mydb";
			// ATTACH makes the file's tables visible on this connection under the schema name
			// mydb.
			db.execSQL(strAttachDatabase);

			// CREATE TABLE AS copies column names and data but not constraints or indexes, which
			// is why the index is created again after the copy. Counter columns exist afterwards
			// only if the source table has them.
			String backItem = "create table " + ExamDatabase.testTable
					+ " as select * from mydb." + ExamDatabase.testTable;
			db.execSQL(backItem);

			// Detached once the copy is done, so later statements on this connection see only the
			// main database.
			String strDetachDatabase = "detach database mydb";
			db.execSQL(strDetachDatabase);
			// Index on (QuestionId, SubQuestionId), the pair the answer updates match on.
			String strCreateIndex = "create index QuestionSubIndex on "
					+ ExamDatabase.testTable + "(" + ExamDatabase.questionId + ","
					+ ExamDatabase.subQuestionId + ")";
			db.execSQL(strCreateIndex);
			
			
			
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
	}
	/**
	 * Inserts a MemCurIndex row, replacing any row with the same DataBaseType primary key. REPLACE
	 * deletes the old row first, so columns missing from values become NULL instead of keeping
	 * their earlier contents.
	 */
	public static void insertMemCurIndex( Context con,ContentValues values)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			db.insertWithOnConflict(ExamDatabase.memCurIndexTable, null,
					values, SQLiteDatabase.CONFLICT_REPLACE);
			
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
	}
	/**
	 * Writes one question's answer into DataBaseTest: tag 0 stores getTestAnswer into
	 * MyTestAnswer, any other tag stores getPracticeAnswer into MyPraticeAnswer. For tag 0 the
	 * answer is also recorded in TestScheduleUpload; practice answers are not recorded there. A
	 * null question returns before the lock is taken.
	 */
	public static void updateQuestionAnswer(Context context,Question question ,int tag)
	{
		if(question ==null)
			return;
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.beginTransaction(); 
			if (tag == 0)
			{
				String sql = "";
				// A sort order of 0 updates every row with this QuestionId; any other value
				// narrows the match to that SubQuestionId.
				if(question.getSortOrder()==0)
				{
				 sql = "UPDATE " + ExamDatabase.testTable + " SET "
						+ ExamDatabase.myTestAnswer + "=?"
						+ " WHERE " + ExamDatabase.questionId + "=" +question.getTopicId();
				}
				else
				{
					sql = "UPDATE " + ExamDatabase.testTable + " SET "
							+ ExamDatabase.myTestAnswer + "=?"
							+ " WHERE " + ExamDatabase.questionId + "="
							+ question.getTopicId() + " and "
							+ ExamDatabase.subQuestionId + "=" + question.getSortOrder()
							+ "";
				}
				db.execSQL(sql, new Object[] { String.valueOf(question.getTestAnswer()) });
				// INSERT OR REPLACE on the (QuestionId, SubQuestionId) key keeps one record per
				// question part holding the latest test answer. Because the old row is deleted
				// first, a MyPraticeAnswer stored in it becomes NULL.
				SQLiteStatement statement = db
						.compileStatement("insert or replace into "
								+ ExamDatabase.testScheduleUploadTable + "("
								+ ExamDatabase.questionId + ","
								+ ExamDatabase.subQuestionId + ","
								+ ExamDatabase.dataBaseType + ","
								+ ExamDatabase.myTestAnswer + ")values ("
								+ question.getTopicId() + ","
								+ question.getSortOrder() + ","
								+ question.getDbType() +",?)");
				statement.bindString(1, String.valueOf(question.getTestAnswer()));
				statement.execute();
				statement.clearBindings();
			}else
			{
				SQLiteStatement statement = null;
				if( question.getSortOrder()==0)
				{
					statement = db.compileStatement("UPDATE "
							+ ExamDatabase.testTable + " SET "
							+ ExamDatabase.myPracticeAnswer + "=?"
							+ " WHERE " + ExamDatabase.questionId + "="
							+ question.getTopicId());
				}
				else
				{
					statement = db.compileStatement("UPDATE "
							+ ExamDatabase.testTable + " SET "
							+ ExamDatabase.myPracticeAnswer + "=?"
							+ " WHERE " + ExamDatabase.questionId + "="
							+ question.getTopicId() + " and "
							+ ExamDatabase.subQuestionId + "=" + question.getSortOrder()
							+ "");
						}
				statement.bindString(1, String.valueOf(question.getPracticeAnswer()));
				
				statement.execute();
				statement.clearBindings();
			}
			// Both statements commit together, so the question row and its TestScheduleUpload
			// record do not get out of step when one of them throws.
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}

	
	}
	/**
	 * Applies a list of AccountInfo answers to DataBaseTest in one transaction: tag 0 writes
	 * MyTestAnswer, other tags MyPraticeAnswer. A sub-question id of '0' or '' matches the
	 * question as a whole; any other value must parse as an integer, as must the question id, or
	 * the batch rolls back. Nothing is written to TestScheduleUpload, and a null list does
	 * nothing.
	 */
	public static void updateAnswersFromList(Context con,List accountList,int tag)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		if (accountList != null)
		{
			try
			{
				
				dbLock.lock();
				dbH=DatabaseHelper.getInstance(con);
				db =dbH.getWritableDatabase();
				db.beginTransaction(); 
				for (int i = 0; i < accountList.size(); i++)
				{
				
					SQLiteStatement statement = null;
					if (tag == 0)
					{

						if(((AccountInfo) accountList.get(i)).getSubQuestionId().compareTo("0")==0 || ((AccountInfo) accountList.get(i)).getSubQuestionId().compareTo("")==0)
						{
							statement = db.compileStatement("UPDATE " + ExamDatabase.testTable + " SET " + ExamDatabase.myTestAnswer + "=?"
									+ " WHERE " + ExamDatabase.questionId + "=" + Integer.parseInt(((AccountInfo) accountList.get(i)).getQuestionId()));
						}
						else
						{
							statement = db.compileStatement("UPDATE " + ExamDatabase.testTable + " SET " + ExamDatabase.myTestAnswer + "=?"
									+ " WHERE " + ExamDatabase.questionId + "=" + Integer.parseInt(((AccountInfo) accountList.get(i)).getQuestionId()) + " and "
									+ ExamDatabase.subQuestionId + "=" + Integer.parseInt(((AccountInfo) accountList.get(i)).getSubQuestionId()));
						}
					} else {
						if(((AccountInfo) accountList.get(i)).getSubQuestionId().compareTo("0")==0 || ((AccountInfo) accountList.get(i)).getSubQuestionId().compareTo("")==0)
						{
							statement = db.compileStatement("UPDATE " + ExamDatabase.testTable + " SET " + ExamDatabase.myPracticeAnswer + "=?"
									+ " WHERE " + ExamDatabase.questionId + "=" + Integer.parseInt(((AccountInfo) accountList.get(i)).getQuestionId()));
						}
						else
						{
							statement = db.compileStatement("UPDATE " + ExamDatabase.testTable + " SET " + ExamDatabase.myPracticeAnswer + "=?"
									+ " WHERE " + ExamDatabase.questionId + "=" + Integer.parseInt(((AccountInfo) accountList.get(i)).getQuestionId()) + " and "
									+ ExamDatabase.subQuestionId + "=" + Integer.parseInt(((AccountInfo) accountList.get(i)).getSubQuestionId()));
						}
					}
					statement.bindString(1, String.valueOf(((AccountInfo) accountList.get(i)).getAnswer()));
					statement.execute();
					statement.clearBindings();
				}
				
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
				try
				{
					if (db != null)
					{
						db.close();
					}
					if (dbH != null)
					{
						dbH.close();
					}
				}
				finally
				{
					dbLock.unlock();
				}
			}
		}
	}
	/**
	 * Adds every id in idlist to MyFavorite in one transaction without writing change-log rows.
	 * Each entry must parse as a long or the batch rolls back. INSERT OR REPLACE collapses
	 * duplicates, and an id already present is rewritten with only QuestionId, so its MainTestItem
	 * becomes NULL. A null array does nothing.
	 */
	public static void insertFavoriteIds(Context con,String[] idlist)
	{
		SQLiteDatabase db  = null;
		DatabaseHelper dbH = null;
		String strInsert  = "INSERT OR REPLACE INTO " + ExamDatabase.favoriteTable + " (" + ExamDatabase.questionId + ") VALUES(?)";
		if (idlist != null)
		{
			try
			{
				
				dbLock.lock();
				dbH=DatabaseHelper.getInstance(con);
				db =dbH.getWritableDatabase();
				db.beginTransaction();  
				// Compiled once before the loop and rebound for each id, since only the bound
				// value changes.
				SQLiteStatement stmt = db
						.compileStatement(strInsert);
				for (int i = 0; i < idlist.length; i++)
				{
					stmt.bindLong(1, Long.parseLong(idlist[i]));
					stmt.executeInsert();
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
				try
				{
					if (db != null)
					{
						db.close();
					}
					if (dbH != null)
					{
						dbH.close();
					}
				}
				finally
				{
					dbLock.unlock();
				}
			}
		}
	}
	/**
	 * Sets Credit and a formatted DoTestTime on every MyRanking row of the given DataBaseType. It
	 * returns true whether or not a row matched; nothing is inserted for a type without a row.
	 */
	@Deprecated
	public static boolean updateRankingCredit(int dbType, int credit,Context con )
	{
		SQLiteDatabase db = null;
		ContentValues directUpdate = new ContentValues();
		directUpdate.clear();
		directUpdate.put(ExamDatabase.credit, credit);
		directUpdate.put(ExamDatabase.doTestTime, getCurrentDateTime());
		String select = ExamDatabase.dataBaseType + "=" + dbType;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			db.update(ExamDatabase.rankingTable, directUpdate, select, null);
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Records an answer in TestScheduleUpload, updating the matching record or inserting a new
	 * one. tag 0 fills MyTestAnswer, other tags MyPraticeAnswer, and the answer's characters are
	 * separated by commas before storage. Returns true in every case that returns normally.
	 */
	public static boolean saveScheduleAnswer(Context context,int dbType,int questionid,int subid,String scheduleAnswer,int tag)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		ContentValues uploadValues = new ContentValues();
		uploadValues.clear();
		Cursor dbCursor = null;
	
		String validAnswer = "";
		// Example: 'ABD' becomes 'A,B,D', a single letter stays as it is, and an empty answer
		// stays empty.
		for (int i = 0; i < scheduleAnswer.length(); i++)
		{
			validAnswer += scheduleAnswer.charAt(i);
			if (i < scheduleAnswer.length() - 1)
			{
				validAnswer += ",";
			}
		}
		if (tag == 0)
		{
			uploadValues.put(ExamDatabase.myTestAnswer, validAnswer);
		}
		else
		{
			uploadValues.put(ExamDatabase.myPracticeAnswer, validAnswer);
		}
		String whereClause = null;
		// With subid 0 the condition names only QuestionId, so the check and the update cover
		// every record of that question whatever its SubQuestionId; an insert still stores
		// SubQuestionId 0.
		if(subid==0)
		{
			whereClause = ExamDatabase.questionId + "=" + questionid;
		}
		else
		{
			whereClause = ExamDatabase.questionId + "=" + questionid + " and "
					+ ExamDatabase.subQuestionId + "=" + subid;
		}
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			String[] columns = new String[] { ExamDatabase.questionId };
			dbCursor = db.query(ExamDatabase.testScheduleUploadTable, columns,
					whereClause, null, null, null, null);
			if (dbCursor != null)
				dbCursor.moveToFirst();
			// An existing record is updated in place, which keeps its other answer column; only a
			// new record gets the type and key columns.
			if (dbCursor.getCount() != 0)
			{

				db.update(ExamDatabase.testScheduleUploadTable, uploadValues, whereClause,
						null);
			}
			else
			{
				// Type and key columns are added only for the insert, so an update never changes a
				// record's key.
				uploadValues.put(ExamDatabase.dataBaseType,dbType);
				uploadValues.put(ExamDatabase.questionId,questionid);
				uploadValues.put(ExamDatabase.subQuestionId, subid);
				db.insert(ExamDatabase.testScheduleUploadTable, null, uploadValues);
			}
			
		}finally
		{
			try
			{
				if (dbCursor != null)
				{
					dbCursor.close();
				}
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	
	}
	/**
	 * Updates one field group of the MemCurIndex row for dbType, chosen by tag: 0 CurTestIndex, 1
	 * to 7 a score slot, 8 NetWorkingRanking, 9 LearningProgress, 10 ElapseTime, 11
	 * CreditPosition, 12 CurPracticeIndex. Any other tag returns false before the database is
	 * opened. Only an existing row changes; a missing row stays missing and the result is still
	 * true.
	 */
	public static boolean updateMemCurIndexField(Context context,int dbType,int tag,String str,String flag)
	{
		
		String whereClause = null;
		DatabaseHelper dbH = null;
		SQLiteDatabase db = null;
		LogUtil.logInfo(" updateForMemCurIndex ", "UpdateData:" + str);
		ContentValues uploadValues = new ContentValues();

			if (tag == 0)
			{
				uploadValues.put(ExamDatabase.curTestIndex, str);
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;

			} else if (tag == 1)
			{
				// Score slots 1 to 7 follow one pattern: str goes into slot N and into lastCredit,
				// slot N's time column gets getCurrentDateTime, and CreditPosition gets flag, the
				// slot to fill next.
				uploadValues.put(ExamDatabase.creditPosition, flag);
				uploadValues.put(ExamDatabase.creditOne, str);
				uploadValues.put(ExamDatabase.lastCredit, str);
				uploadValues.put(ExamDatabase.creditTimeOne, ExamDatabase.getCurrentDateTime());
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 2)
			{
				uploadValues.put(ExamDatabase.creditPosition, flag);
				uploadValues.put(ExamDatabase.creditTwo, str);
				uploadValues.put(ExamDatabase.lastCredit, str);
				uploadValues.put(ExamDatabase.creditTimeTwo, ExamDatabase.getCurrentDateTime());
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 3)
			{
				uploadValues.put(ExamDatabase.creditPosition, flag);
				uploadValues.put(ExamDatabase.creditThree, str);
				uploadValues.put(ExamDatabase.lastCredit, str);
				uploadValues.put(ExamDatabase.creditTimeThree, ExamDatabase.getCurrentDateTime());
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 4)
			{
				uploadValues.put(ExamDatabase.creditPosition, flag);
				uploadValues.put(ExamDatabase.creditFour, str);
				uploadValues.put(ExamDatabase.lastCredit, str);
				uploadValues.put(ExamDatabase.creditTimeFour, ExamDatabase.getCurrentDateTime());
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 5)
			{
				uploadValues.put(ExamDatabase.creditPosition, flag);
				uploadValues.put(ExamDatabase.creditFive, str);
				uploadValues.put(ExamDatabase.lastCredit, str);
				uploadValues.put(ExamDatabase.creditTimeFive, ExamDatabase.getCurrentDateTime());
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 6)
			{
				uploadValues.put(ExamDatabase.creditPosition, flag);
				uploadValues.put(ExamDatabase.creditSix, str);
				uploadValues.put(ExamDatabase.lastCredit, str);
				uploadValues.put(ExamDatabase.creditTimeSix, ExamDatabase.getCurrentDateTime());
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 7)
			{
				uploadValues.put(ExamDatabase.creditPosition, flag);
				uploadValues.put(ExamDatabase.creditSeven, str);
				uploadValues.put(ExamDatabase.lastCredit, str);
				uploadValues.put(ExamDatabase.creditTimeSeven, ExamDatabase.getCurrentDateTime());
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 8)
			{
				uploadValues.put(ExamDatabase.netWorkingRanking, str);
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 9)
			{
				uploadValues.put(ExamDatabase.learningProgress, str);
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 10)
			{
				uploadValues.put(ExamDatabase.elapseTime, str);
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 11)
			{
				// Tag 11 stores str itself as the position without touching any score.
				uploadValues.put(ExamDatabase.creditPosition, str);
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else if (tag == 12)
			{
				uploadValues.put(ExamDatabase.curPracticeIndex, str);
				whereClause = ExamDatabase.dataBaseType + "=" + dbType;
			} else
			{
				return false;
			}

			try
			{
				dbLock.lock();
				dbH=DatabaseHelper.getInstance(context);
				db =dbH.getWritableDatabase();
				db.update(ExamDatabase.memCurIndexTable, uploadValues, whereClause,
						null);
			}
			finally
			{
				try
				{
					if (db != null)
					{
						db.close();
						
					}
					if (dbH != null)
					{
						dbH.close();
						
					}
				
				}
				finally
				{
					dbLock.unlock();
				}
			}
		
			return true;
	}
	/**
	 * Marks every question in the category's TestNumberList as unanswered by setting an answer
	 * column to N: tag 0 for test answers, 1 for practice answers. N is also the value
	 * saveAnswerResults skips as no answer. With isUpload set, the current answers of those
	 * questions are copied into TestScheduleUpload in the same transaction.
	 */
	public static boolean resetAnswersForIds(Context context,int dbType,int tag,boolean isUpload)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		
		String sql = "";
		// Read before taking the lock; getTestNumberList opens its own read helper and closes it
		// again.
		String numberList = getTestNumberList(context, dbType);
		numberList = "(" + joinIdList(numberList) + ")";
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.beginTransaction();  
			if(tag==0)
			{
				sql = "UPDATE "
					+ ExamDatabase.testTable
					+ " SET "
					+ ExamDatabase.myTestAnswer
					+ "=\"N\" "
					+ " WHERE "
					+ ExamDatabase.questionId
					+ " in " + numberList;
			}else if(tag==1)
			{
				sql = "UPDATE "
					+ ExamDatabase.testTable
					+ " SET "
					+ ExamDatabase.myPracticeAnswer
					+ "=\"N\" "
					+ " WHERE "
					+ ExamDatabase.questionId
					+ " in " + numberList;
			}
			SQLiteStatement statement = null;
			statement = db.compileStatement(sql);
			statement.execute();
			statement.clearBindings();
			
			if (isUpload)
			{
				// INSERT OR REPLACE ... SELECT copies both answer columns of each matching row,
				// replaces any record with the same (QuestionId, SubQuestionId), and stamps each
				// with the dbType passed in.
				String strInsert = "INSERT OR REPLACE INTO "
						+ ExamDatabase.testScheduleUploadTable
						+ " ("
						+ ExamDatabase.questionId
						+ ","
						+ ExamDatabase.subQuestionId
						+ ","
						+ ExamDatabase.dataBaseType
						+ ","
						+ ExamDatabase.myTestAnswer
						+ ","
						+ ExamDatabase.myPracticeAnswer
						+ ") select "
						+ ExamDatabase.questionId
						+ ","
						+ ExamDatabase.subQuestionId
						+ ","
						+ dbType
						+ ","
						+ ExamDatabase.myTestAnswer
						+ ","
						+ ExamDatabase.myPracticeAnswer
						+ " from "
						+ ExamDatabase.testTable
						+ " where "
						+ ExamDatabase.testTable
						+ "."
						+ ExamDatabase.questionId
						+ " in "
						+ numberList;
				SQLiteStatement stmt = db.compileStatement(strInsert);
				stmt.execute();
				stmt.clearBindings();
			}
			
			// Reset and copy commit together; if either throws, endTransaction rolls both back.
			db.setTransactionSuccessful();
		}finally
		{
		
			db.endTransaction();
			try
			{
				if (db != null)
				{
					db.close();
					
				}
				if (dbH != null)
				{
					dbH.close();
					
				}
				
			}
			finally
			{
				dbLock.unlock();
			}
		}
		
		return true;
	}
	
	/**
	 * Stores time in the heapTime column of the MemCurIndex row for dbType. Only an existing row
	 * changes, and the result is true in every case that returns normally.
	 */
	public static boolean updateHeapTime(Context context,int dbType,String time)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		ContentValues uploadValues = new ContentValues();
		String whereClause = null;
		uploadValues.clear();
		uploadValues.put(ExamDatabase.heapTime, time);
		whereClause = ExamDatabase.dataBaseType + "=" + dbType;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.update(ExamDatabase.memCurIndexTable, uploadValues, whereClause,
				null);
			
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
					
				}
				if (dbH != null)
				{
					dbH.close();
					
				}
			
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}
	/**
	 * Sets WrongSetFlag and stamps LastTime for one question of one DataBaseType. The update runs
	 * only when ExamUtil.getCategoryIndex maps dbType to 1; for other types the database is opened
	 * and closed without a change and true is still returned.
	 */
	public static boolean updateWrongSetFlag(Context context,int ID,String wrongFlag,int dbType)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		ContentValues wrongSetValues = new ContentValues();
		wrongSetValues.put(ExamDatabase.wrongSetFlag, wrongFlag);
		wrongSetValues.put(ExamDatabase.lastTime,
				ExamDatabase.getCurrentDateTime());
		String select = ExamDatabase.questionId + "=" + ID + " and "
				+ ExamDatabase.dataBaseType + "=" + dbType;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			
			if (ExamUtil.getCategoryIndex(dbType) == 1)
			{
				db.update(ExamDatabase.testTable, wrongSetValues, select, null);
			}
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
					
				}
				if (dbH != null)
				{
					dbH.close();
					
				}
				
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Deletes a question's note from MyNote and, when submit is true, records the removal in
	 * UserInfoUpload as InfoTable 2 with OperFlag 2.
	 */
	public static boolean deleteNote(Context context,int ID,boolean submit)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		String select = ExamDatabase.questionId + "=" + ID;
		try
		{  
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
	
			db.delete(ExamDatabase.noteTable, select, null);
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
					
				}
				if (dbH != null)
				{
					dbH.close();
					
				}
				
			}
			finally
			{
				dbLock.unlock();
			}
		}
		// Runs after the lock is released; saveUploadRecord takes the lock again for its own
		// write, so the delete and the change-log entry are two separate steps.
		if(submit)
		{
			
			PracticeInfo practice=new PracticeInfo();
			practice.questionId=ID;
			practice.infoTable=2;
			practice.operFlag=2;
			practice.note="";
			saveUploadRecord(context,practice);
		}
		return true;
	
	}
	/**
	 * Adds a question to MyFavorite if it is not there yet. Only a real insert with submit true
	 * writes a change-log row (InfoTable 1, OperFlag 1), so adding an existing favorite again logs
	 * nothing. Returns false only for a null record.
	 */
	public static boolean addFavorite(Context context,RecordInfo record,boolean submit)
	{
		if (record == null)
			return false;
		
		ContentValues favoriteValues = new ContentValues();
		favoriteValues.clear();
		favoriteValues.put(ExamDatabase.questionId, record.questionId);
		favoriteValues.put(ExamDatabase.mainTestItem, record.mainTestItem);
		Cursor checkCursor = null;
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		boolean dataInserted=false;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();

		 // The check and the insert run under the same lock hold, so two calls of this method
		 // cannot both find the id missing.
		 checkCursor = db.query(ExamDatabase.favoriteTable,
				new String[] { ExamDatabase.questionId }, ExamDatabase.questionId
						+ "=" + record.questionId, null, null, null, null);
		if (checkCursor != null)
			checkCursor.moveToFirst();
		if (checkCursor.getCount() == 0)
		{
			db.insert(ExamDatabase.favoriteTable, null, favoriteValues);
			dataInserted=true;
		}

		}
		finally
		{
			try
			{if (checkCursor != null)
			{
				checkCursor.close();
			}
		
			if (db != null)
			{
				db.close();
				
			}
			if (dbH != null)
			{
				dbH.close();
				
			}
				
			}
			finally
			{
				dbLock.unlock();
			}
		}
		if(dataInserted)
		{
			if(submit)
			{  
				
				PracticeInfo practice=new PracticeInfo();
				practice.questionId=record.questionId;
				practice.infoTable=1;
				practice.operFlag=1;
				practice.note="";
				saveUploadRecord(context,practice);
			}
		}

		return true;
	
	
	}
	/**
	 * Saves a note: updates MyNote for the question when a row exists, otherwise inserts one with
	 * TimeDate 0 and Favorite 0. A change-log row (InfoTable 2, OperFlag 1) with the note text is
	 * then written in every case, because the block after the finally is not conditional.
	 */
	public static boolean saveNote(Context context,RecordInfo record)
	{
		if (record == null)
			return false;

		ContentValues noteValues = new ContentValues();
		noteValues.clear();
		noteValues.put(ExamDatabase.myNote, record.note);
		Cursor dbCursor = null;
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		String select = ExamDatabase.questionId + "=" + record.questionId ;
		try 
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			String[] columns = new String[] { ExamDatabase.myNote };

			dbCursor = db.query(ExamDatabase.noteTable, columns, select, null,
					null, null, null);
			if (dbCursor != null)
				dbCursor.moveToFirst();
			// An existing row gets only the note text; its TimeDate, Favorite and MainTestItem
			// keep their values.
			if (dbCursor.getCount() != 0)
			{
				db.update(ExamDatabase.noteTable, noteValues, select, null);
			}
			else
			{  noteValues.clear();
				noteValues.put(ExamDatabase.questionId, record.questionId);
				noteValues.put(ExamDatabase.myNote, record.note);
				noteValues.put(ExamDatabase.mainTestItem, record.mainTestItem);
				noteValues.put(ExamDatabase.timeDate,0);
				noteValues.put(ExamDatabase.favorite, 0);
				db.insert(ExamDatabase.noteTable, null, noteValues);
			}
		}finally
		{
			try
			{if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
				
			}
			if (dbH != null)
			{
				dbH.close();
				
			}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
		
		{
			
			PracticeInfo practice=new PracticeInfo();
			practice.questionId=record.questionId;
			practice.infoTable=2;
			practice.operFlag=1;
			practice.note=record.note;
			saveUploadRecord(context,practice);
		
	     }
          return true;
	}
	/**
	 * Saves a ProgressInfo note, writing content, favorite and timeDate on update or insert; a new
	 * row gets MainTestItem 0. Unlike saveNote it writes no change-log row.
	 */
	public static boolean saveNoteRecord(Context context,ProgressInfo note)
	{
		if (note == null)
			return false;

	
		ContentValues noteValues = new ContentValues();
		noteValues.clear();
		noteValues.put(ExamDatabase.myNote, note.content);
		noteValues.put(ExamDatabase.favorite,note.favorite);
		noteValues.put(ExamDatabase.timeDate,note.timeDate);
		Cursor dbCursor = null;
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		String select = ExamDatabase.questionId + "=" + note.questionId ;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			String[] columns = new String[] { ExamDatabase.myNote };

			dbCursor = db.query(ExamDatabase.noteTable, columns, select, null,
					null, null, null);
			if (dbCursor != null)
				dbCursor.moveToFirst();
			if (dbCursor.getCount() != 0)
			{
				db.update(ExamDatabase.noteTable, noteValues, select, null);
			}
			else
			{  noteValues.clear();
				noteValues.put(ExamDatabase.questionId, note.questionId);
				noteValues.put(ExamDatabase.myNote, note.content);
				noteValues.put(ExamDatabase.timeDate, note.timeDate);
				noteValues.put(ExamDatabase.favorite, note.favorite);
				noteValues.put(ExamDatabase.mainTestItem, 0);
				db.insert(ExamDatabase.noteTable, null, noteValues);
			}
		}
		finally
		{
			try
			{if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
				
			}
			if (dbH != null)
			{
				dbH.close();
				
			}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
        return true;
	}
	/**
	 * Keeps one UserInfoUpload row per (QuestionId, InfoTable): an existing row gets the new
	 * OperFlag and note, otherwise a row is inserted. Example: adding a favorite writes (id, 1)
	 * with OperFlag 1; removing it later turns that same row's OperFlag into 2, so only the latest
	 * operation per question and list remains. Returns false only for a null record.
	 */
	public static boolean saveUploadRecord(Context context,PracticeInfo record)
	{
		if(record==null)
		{
			return false;
		}
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		Cursor checkCursor = null;
		ContentValues directUpdate = new ContentValues();
		directUpdate.clear();
		directUpdate.put(ExamDatabase.operFlag, record.operFlag);
		directUpdate.put(ExamDatabase.myNote, record.note);
		try
		{
		
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			
			String whereClause = ExamDatabase.questionId+"="+record.questionId+" and "+ExamDatabase.infoTable+"="+record.infoTable;
			checkCursor = db.query(ExamDatabase.userInfoUploadTable,
					new String[] { ExamDatabase.questionId,ExamDatabase.infoTable }, whereClause, null, null, null, null);
			if (checkCursor != null)
				checkCursor.moveToFirst();
			if (checkCursor.getCount() != 0)
			{
				db.update(ExamDatabase.userInfoUploadTable, directUpdate, whereClause,
						null);
			}
			else
			{
				directUpdate.clear();
				directUpdate.put(ExamDatabase.questionId, record.questionId);
				directUpdate.put(ExamDatabase.infoTable, record.infoTable);
				directUpdate.put(ExamDatabase.operFlag, record.operFlag);
				directUpdate.put(ExamDatabase.myNote, record.note);
				db.insert(ExamDatabase.userInfoUploadTable, null, directUpdate);
			}
		}
		finally
		{
			try
			{
				if (checkCursor != null)
				{
					checkCursor.close();
				}
				if (db != null)
				{
					db.close();
					
				}
				if (dbH != null)
				{
					dbH.close();
					
				}
				
				
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
		return true;
	}
	/**
	 * Sets TimeDate on every MyNote row whose QuestionId is in the comma-separated ID list. The
	 * list is sanitized by joinIdList; with no valid ids the IN list is empty and no row changes.
	 */
	public static boolean updateNoteTimeDate(Context context,String ID,Long timeDate)
	{

		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		ContentValues directUpdate = new ContentValues();
		directUpdate.clear();
		directUpdate.put(ExamDatabase.timeDate, timeDate);
		ID = "(" + joinIdList(ID) + ")";
		String whereClause = " QuestionID in "+ID;
		
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.update(ExamDatabase.noteTable, directUpdate, whereClause, null);
		}finally
		{try
		{
			if (db != null)
			{
				db.close();
				
			}
			if (dbH != null)
			{
				dbH.close();
				
			}
			
		}
		finally
		{
			dbLock.unlock();
		}
		}
		return true;
	}
	/**
	 * Checks for a column by reading the table's CREATE statement from sqlite_master and testing
	 * whether the text contains the column name. It is a plain substring match, so a name that is
	 * part of a longer column name, or appears anywhere else in the statement, also counts. A
	 * missing table gives false.
	 */
	public static boolean tableHasColumn(Context con,String table,String column)
	{
		
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		Cursor cursor = null;
		
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			String strSql = "select sql from sqlite_master where type='table' and name=?";
			cursor = db.rawQuery(strSql, new String[] { String.valueOf(table) });
			if (cursor.moveToNext())
			{
				String createSql = cursor.getString(0);
				if (createSql.contains(column))
				{
					// Returning inside try still runs the finally that closes cursor, database and
					// helper.
					return true;
				}
			}
		}finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
				
			}
			if (dbH != null)
			{
				dbH.close();
				
			}
		}
	
		return false;
		
	}
	/**
	 * Writes user name, password and VIP level into the UserInfo row with UserId 1; no row is
	 * created if none matches. The method returns false after the update as well.
	 */
	public static boolean saveUserAccount(UserAccount mAccount,Context con)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			ContentValues directUpdate = new ContentValues();
			directUpdate.clear();
			directUpdate.put(ExamDatabase.userName, mAccount.userName);
			directUpdate.put(ExamDatabase.passWord, mAccount.password);
			directUpdate.put(ExamDatabase.vipLevel, mAccount.vipLevel);
			db.update(ExamDatabase.userInfoTable, directUpdate, ExamDatabase.userId
					+ "=1", null);
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
					
				}
				if (dbH != null)
				{
					dbH.close();
					
				}
				
				
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
		return false;
	}
	/**
	 * Writes a new password into the UserInfo row with UserId 1 and returns true.
	 */
	public static boolean updatePassword(String password,Context con)
	{

		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			ContentValues directUpdate = new ContentValues();
			directUpdate.clear();
			directUpdate.put(ExamDatabase.passWord, password);
			db.update(ExamDatabase.userInfoTable, directUpdate, ExamDatabase.userId
					+ "=1", null);
		}finally
		{ 
			try
			{
				if (db != null)
				{
					db.close();
					
				}
				if (dbH != null)
				{
					dbH.close();
					
				}
				
			}
			finally
			{
				dbLock.unlock();
			}
			
		}
	
		return true;
	}
	/**
	 * Counts TestNumber rows for a DataBaseType, returning 0 without a query when the category
	 * index is negative.
	 */
	public static int countTestNumberRows(int dbType,Context con)
	{
		SQLiteDatabase db = null;
		int nCnt = 0;
		DatabaseHelper dbH = null;
		Cursor dbCursor = null;
		
		try
		{	
			if (ExamUtil.getCategoryIndex(dbType) < 0)
				return nCnt;
			
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			String whereClause =ExamDatabase.dataBaseType + "=" + dbType;
			dbCursor = db.query(ExamDatabase.testNumberTable, new String[] { ExamDatabase.testNumberList }, whereClause, null, null, null, null);
			nCnt = dbCursor.getCount();
			
			
			
		}finally
		{
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			 if(db!=null)
			{
				db.close();
			}
			
			if (dbH != null)
			{
				dbH.close();
			}
		}
		
		return nCnt;
	}

	/**
	 * Returns the lastCredit value of the MemCurIndex row for dbType, read as an int from its text
	 * column. With no row it returns 999, the same value getAverageCredit skips as an empty score
	 * slot.
	 */
	public static int getLastCredit(Context con,int dbType)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		int creditValue;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			String select = ExamDatabase.dataBaseType + "=" + dbType;
			cur = db.query(ExamDatabase.memCurIndexTable, new String[] { ExamDatabase.lastCredit },
					select, null, null, null, null);
			if (cur.getCount() == 0)
			{
				// 没有记录时返回 999
				creditValue = 999;
			}
			else
			{
				cur.moveToFirst();
				creditValue = cur.getInt(cur.getColumnIndex(ExamDatabase.lastCredit));
			}
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
		return creditValue;
	}

	/**
	 * Stores a score in the slot named by CreditPosition and advances the position. The read of
	 * the position and the write happen in two separate database sessions. Returns 0 in every
	 * case.
	 */
	public static int saveCreditAtPosition(Context context,int dbType,String credit)
	{
		// The position defaults to 1 when the type has no MemCurIndex row. The next position wraps
		// through 1 to 7: position 3 stores the score in slot 3 and sets the next position to 4,
		// and position 7 sets it back to 1.
		int position = getCreditPosition(context, dbType);
		// 成绩写入当前位置，下一个位置在 1~7 之间循环
		updateMemCurIndexField(context, dbType, position, credit, "" + (position % 7 + 1));
		return 0;
	}

	/**
	 * Inserts one MyRanking row from the caller's values under the write lock.
	 */
	public static void insertRanking(ContentValues values,Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			db.insert(ExamDatabase.rankingTable, null, values);
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	}

	/**
	 * Drops and recreates ten user-state tables: MemCurIndex, DataBaseVersion, MyFavorite, MyNote,
	 * MyWrongSet, TestNumber, UserInfoUpload, TestScheduleUpload, TestNetRank and LearnTime. All
	 * favorites, notes, wrong sets, scores, progress, stored id lists, change-log rows and
	 * learning-time records are lost; DataBaseTest, UserInfo and MyRanking keep their data.
	 */
	public static void recreateAllTables(Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();

			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.memCurIndexTable);
			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.dataBaseVersionTable);
			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.favoriteTable);
			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.noteTable);
			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.wrongSetTable);
			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.testNumberTable);
			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.userInfoUploadTable);
			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.testScheduleUploadTable);
			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.testNetRankTable);
			db.execSQL("DROP TABLE IF EXISTS " + ExamDatabase.learnTimeTable);

			// MemCurIndex keys one row per DataBaseType and holds text columns for the two resume
			// positions, seven score and time pairs, ranking, progress, elapsed time, next slot,
			// last score, heap time and spare columns. This list must stay in step with the copy
			// in createAllTables.
			String createMemCurIndex = "create table "
					+ ExamDatabase.memCurIndexTable
					+ " (DataBaseType integer  primary key,DataBaseTypeName text,  "
					+ ExamDatabase.curTestIndex + " text, "
					+ ExamDatabase.curPracticeIndex + " text, "
					+ ExamDatabase.creditOne + " text, "
					+ ExamDatabase.creditTimeOne + " text, "
					+ ExamDatabase.creditTwo + " text, "
					+ ExamDatabase.creditTimeTwo + " text, "
					+ ExamDatabase.creditThree + " text, "
					+ ExamDatabase.creditTimeThree + " text, "
					+ ExamDatabase.creditFour + " text, "
					+ ExamDatabase.creditTimeFour + " text, "
					+ ExamDatabase.creditFive + " text, "
					+ ExamDatabase.creditTimeFive + " text, "
					+ ExamDatabase.creditSix + " text, "
					+ ExamDatabase.creditTimeSix + " text, "
					+ ExamDatabase.creditSeven + " text, "
					+ ExamDatabase.creditTimeSeven + " text, "
					+ ExamDatabase.netWorkingRanking + " text,"
					+ ExamDatabase.learningProgress + " text, "
					+ ExamDatabase.elapseTime + " text, "
					+ ExamDatabase.creditPosition + " text, "
					+ ExamDatabase.lastCredit + " text, "
					+ ExamDatabase.heapTime + " text, "
					+ ExamDatabase.evenCredit + " text, "
					+ ExamDatabase.memBackup2 + " text, "
					+ ExamDatabase.memBackup3 + " text,  "
					+ ExamDatabase.memBackup4 + " text,  "
					+ ExamDatabase.memBackup5 + " text, "
					+ ExamDatabase.memBackup6 + " text);";
			String createDataBaseVersion = "create table if not exists "
					+ ExamDatabase.dataBaseVersionTable
					+ " (ID integer primary key autoincrement, "
					+ ExamDatabase.dbVersion + " text" + ");";
			String createFavorite = "create table if not exists "
					+ ExamDatabase.favoriteTable
					+ " (QuestionId integer primary key, "
					+ ExamDatabase.mainTestItem + " int" + ");";
			String createNote = "create table if not exists "
					+ ExamDatabase.noteTable
					+ " (QuestionId integer  primary key, "
					+ ExamDatabase.mainTestItem + " integer, "
					+ ExamDatabase.myNote + " text, " + ExamDatabase.timeDate
					+ " long, " + ExamDatabase.favorite + " integer" + ");";
			String createWrongSet = "create table if not exists "
					+ ExamDatabase.wrongSetTable
					+ " (QuestionId integer primary key, "
					+ ExamDatabase.mainTestItem + " int" + ");";
			String createTestNumber = "create table if not exists "
					+ ExamDatabase.testNumberTable
					+ " (DataBaseType integer  primary key, "
					+ ExamDatabase.testNumberList + " text, "
					+ ExamDatabase.allTestNum + " int" + ");";
			// The (QuestionId, InfoTable) key lets one question have a separate change-log row for
			// each list.
			String createUserInfoUpload = "create table if not exists "
					+ ExamDatabase.userInfoUploadTable
					+ " (" + ExamDatabase.questionId + " integer, "
					+ ExamDatabase.infoTable + " integer, "
					+ ExamDatabase.operFlag + " integer, "
					+ ExamDatabase.myNote + " text, primary key ("
					+ ExamDatabase.questionId + ", " + ExamDatabase.infoTable
					+ ")" + ");";
			// The (QuestionId, SubQuestionId) key is what the INSERT OR REPLACE statements in the
			// answer methods rely on to keep one record per question part.
			String createTestScheduleUpload = "create table if not exists "
					+ ExamDatabase.testScheduleUploadTable
					+ " (" + ExamDatabase.dataBaseType + " integer"
					+ ", " + ExamDatabase.questionId + " integer" + ", "
					+ ExamDatabase.subQuestionId + " integer" + ", "
					+ ExamDatabase.myTestAnswer + " text"
					+ ", " + ExamDatabase.myPracticeAnswer + " text"
					+ ", primary key (" + ExamDatabase.questionId
					+ ", " + ExamDatabase.subQuestionId  + ")" + ");";
			String createTestNetRank = "create table if not exists "
					+ ExamDatabase.testNetRankTable
					+ " (" + ExamDatabase.infoTable
					+ " integer primary key, " + ExamDatabase.testNumberList
					+ " text" + ");";
			String createLearnTimeTable = "create table if not exists " + ExamDatabase.learnTimeTable + " (" + "ID integer primary key autoincrement"
					+ ", " + ExamDatabase.loginTime + " long"
					+ ", " + ExamDatabase.exitTime + " long"
					+ ", " + ExamDatabase.exerciseTime + " long"
					+ ", " + ExamDatabase.listenTime + " long"
					+ ", " + ExamDatabase.exerciseId + " text"
					+ ", " + ExamDatabase.listenId + " text"
					+ ");";

			// Creation runs after all drops, so none of the IF NOT EXISTS clauses finds an old
			// table.
			db.execSQL(createMemCurIndex);
			db.execSQL(createDataBaseVersion);
			db.execSQL(createFavorite);
			db.execSQL(createNote);
			db.execSQL(createWrongSet);
			db.execSQL(createTestNumber);
			db.execSQL(createUserInfoUpload);
			db.execSQL(createTestScheduleUpload);
			db.execSQL(createTestNetRank);
			db.execSQL(createLearnTimeTable);
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	}

	/**
	 * Adds each Question to MyWrongSet and writes a matching change-log row (InfoTable 3, OperFlag
	 * 1, empty note) in one transaction. Null or empty lists do nothing. Values from getTopicId
	 * and getMainTestItem are placed directly into the SQL text.
	 */
	public static void addWrongSets(Context con,List questionList)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		if (questionList != null && questionList.size() != 0)
		{
			try
			{
				dbLock.lock();
				dbH=DatabaseHelper.getInstance(con);
				db =dbH.getWritableDatabase();
				db.beginTransaction();
				for (int i = 0; i < questionList.size(); i++)
				{
					Question question = (Question) questionList.get(i);
					// INSERT OR REPLACE makes a question already in the set rewrite its row
					// instead of failing on the primary key.
					SQLiteStatement stmt = db.compileStatement("insert or replace into "
							+ ExamDatabase.wrongSetTable + "(" + ExamDatabase.questionId + ","
							+ ExamDatabase.mainTestItem + ")values (" + question.getTopicId() + ","
							+ question.getMainTestItem() + ")");
					stmt.execute();
					stmt.clearBindings();
					SQLiteStatement uploadStmt = db.compileStatement("insert or replace into "
							+ ExamDatabase.userInfoUploadTable + "(" + ExamDatabase.questionId + ","
							+ ExamDatabase.infoTable + "," + ExamDatabase.operFlag + ","
							+ ExamDatabase.myNote + ")values (" + question.getTopicId() + ",3,1,\"\")");
					uploadStmt.execute();
					uploadStmt.clearBindings();
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
				try
				{
					if (db != null)
					{
						db.close();
					}
					if (dbH != null)
					{
						dbH.close();
					}
				}
				finally
				{
					dbLock.unlock();
				}
			}
		}
	}

	/**
	 * Same as insertFavoriteIds but for MyWrongSet: each id is parsed as a long and inserted or
	 * replaced in one transaction, with no change-log rows and MainTestItem left NULL.
	 */
	public static void insertWrongSetIds(Context con,String[] idlist)
	{
		SQLiteDatabase db  = null;
		DatabaseHelper dbH = null;
		if (idlist != null)
		{
			try
			{
				dbLock.lock();
				dbH=DatabaseHelper.getInstance(con);
				db =dbH.getWritableDatabase();
				db.beginTransaction();
				SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO "
						+ ExamDatabase.wrongSetTable + " (" + ExamDatabase.questionId + ") VALUES(?)");
				for (int i = 0; i < idlist.length; i++)
				{
					stmt.bindLong(1, Long.parseLong(idlist[i]));
					stmt.executeInsert();
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
				try
				{
					if (db != null)
					{
						db.close();
					}
					if (dbH != null)
					{
						dbH.close();
					}
				}
				finally
				{
					dbLock.unlock();
				}
			}
		}
	}

	/**
	 * Sets populateFavorite to 1 for one question of one DataBaseType when that type's category
	 * index is 1. The result is false in every case that returns normally.
	 */
	public static boolean markPopulateFavorite(int dbType,int questionID,Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			ContentValues directUpdate = new ContentValues();
			directUpdate.clear();
			directUpdate.put(ExamDatabase.populateFavoriteColumn, "1");
			String select = ExamDatabase.questionId + "=" + questionID + " and "
					+ ExamDatabase.dataBaseType + "=" + dbType;
			if (ExamUtil.getCategoryIndex(dbType) == 1)
			{
				db.update(ExamDatabase.testTable, directUpdate, select, null);
			}
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return false;
	}

	/**
	 * Sets FavoriteFlag and stamps LastTime for one question of one DataBaseType when its category
	 * index is 1, then returns true.
	 */
	@Deprecated
	public static boolean updateFavoriteFlag(Context context,int ID,String flag,int dbType)
	{
		ContentValues favoriteValues = new ContentValues();
		favoriteValues.put(ExamDatabase.favoriteFlag, flag);
		favoriteValues.put(ExamDatabase.lastTime, ExamDatabase.getCurrentDateTime());
		String select = ExamDatabase.questionId + "=" + ID + " and "
				+ ExamDatabase.dataBaseType + "=" + dbType;
		dbLock.lock();
		DatabaseHelper dbH = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbH.getWritableDatabase();
		if (ExamUtil.getCategoryIndex(dbType) == 1)
		{
			db.update(ExamDatabase.testTable, favoriteValues, select, null);
		}
		db.close();
		dbH.close();
		dbLock.unlock();
		return true;
	}

	/**
	 * Adds a question to MyWrongSet if it is absent; a real insert always writes a change-log row
	 * (InfoTable 3, OperFlag 1) after the lock is released. An existing entry leaves both tables
	 * unchanged. Returns false only for a null record.
	 */
	public static boolean addWrongSet(Context context,RecordInfo record)
	{
		if (record == null)
			return false;

		ContentValues wrongValues = new ContentValues();
		wrongValues.clear();
		wrongValues.put(ExamDatabase.questionId, record.questionId);
		wrongValues.put(ExamDatabase.mainTestItem, record.mainTestItem);
		Cursor checkCursor = null;
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		boolean dataInserted=false;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			checkCursor = db.query(ExamDatabase.wrongSetTable,
					new String[] { ExamDatabase.questionId }, ExamDatabase.questionId
							+ "=" + record.questionId, null, null, null, null);
			if (checkCursor != null)
				checkCursor.moveToFirst();
			if (checkCursor.getCount() == 0)
			{
				db.insert(ExamDatabase.wrongSetTable, null, wrongValues);
				dataInserted=true;
			}
		}
		finally
		{
			try
			{
				if (checkCursor != null)
				{
					checkCursor.close();
				}
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		if(dataInserted)
		{
			PracticeInfo practice=new PracticeInfo();
			practice.questionId=record.questionId;
			practice.infoTable=3;
			practice.operFlag=1;
			practice.note="";
			saveUploadRecord(context,practice);
		}
		return true;
	}

	/**
	 * Keeps a single version string in DataBaseVersion: if any row exists, every row's DBVersion
	 * is overwritten, otherwise a row with ID 1 is inserted. A null version returns false without
	 * opening the database.
	 */
	public static boolean saveDataBaseVersion(Context context,String version)
	{
		if (version == null)
			return false;

		ContentValues versionValues = new ContentValues();
		versionValues.clear();
		versionValues.put(ExamDatabase.dbVersion, version);
		Cursor dbCursor = null;
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			dbCursor = db.query(ExamDatabase.dataBaseVersionTable,
					new String[] { ExamDatabase.dbVersion }, null, null, null, null, null);
			if (dbCursor != null)
				dbCursor.moveToFirst();
			if (dbCursor.getCount() != 0)
			{
				db.update(ExamDatabase.dataBaseVersionTable, versionValues, null, null);
			}
			else
			{
				versionValues.clear();
				versionValues.put("ID", 1);
				versionValues.put(ExamDatabase.dbVersion, version);
				db.insert(ExamDatabase.dataBaseVersionTable, null, versionValues);
			}
		}
		finally
		{
			try
			{
				if (dbCursor != null)
				{
					dbCursor.close();
				}
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Writes a list of AccountInfo answers into TestScheduleUpload in one transaction, tag 0 into
	 * MyTestAnswer and others into MyPraticeAnswer. Each record replaces any earlier one with the
	 * same question and sub-question, so that record's other answer column becomes NULL. Both ids
	 * must parse as integers, so an empty sub-question id rolls the batch back. Returns false for
	 * a null or empty list.
	 */
	public static boolean saveScheduleRecords(Context con,List accountList,int tag)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		boolean saved = false;
		if (accountList != null && accountList.size() != 0)
		{
			try
			{
				dbLock.lock();
				dbH=DatabaseHelper.getInstance(con);
				db =dbH.getWritableDatabase();
				db.beginTransaction();
				for (int i = 0; i < accountList.size(); i++)
				{
					AccountInfo info = (AccountInfo) accountList.get(i);
					String answerColumn;
					if (tag == 0)
					{
						answerColumn = ExamDatabase.myTestAnswer;
					}
					else
					{
						answerColumn = ExamDatabase.myPracticeAnswer;
					}
					SQLiteStatement stmt = db.compileStatement("insert or replace into "
							+ ExamDatabase.testScheduleUploadTable + "("
							+ ExamDatabase.questionId + ","
							+ ExamDatabase.subQuestionId + ","
							+ ExamDatabase.dataBaseType + ","
							+ answerColumn + ")values ("
							+ Integer.parseInt(info.getQuestionId()) + ","
							+ Integer.parseInt(info.getSubQuestionId()) + ","
							+ info.getDataBaseType() + ",?)");
					stmt.bindString(1, String.valueOf(info.getAnswer()));
					stmt.execute();
					stmt.clearBindings();
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
				try
				{
					if (db != null)
					{
						db.close();
					}
					if (dbH != null)
					{
						dbH.close();
					}
				}
				finally
				{
					dbLock.unlock();
				}
			}
			saved = true;
		}
		return saved;
	}

	/**
	 * Reads heapTime for dbType as an int, or 0 when the type has no MemCurIndex row.
	 */
	public static int getHeapTime(Context con,int dbType)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		int heap;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			String select = ExamDatabase.dataBaseType + "=" + dbType;
			cur = db.query(ExamDatabase.memCurIndexTable, new String[] { ExamDatabase.heapTime },
					select, null, null, null, null);
			if (cur != null && cur.getCount() == 0)
			{
				heap = 0;
			}
			else
			{
				cur.moveToFirst();
				heap = cur.getInt(cur.getColumnIndex(ExamDatabase.heapTime));
			}
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
		return heap;
	}

	/**
	 * Formats the current local time as year, 年, month, 月, day, 日, hour, a colon and a two-digit
	 * minute. The month is Calendar.MONTH plus 1 because Calendar counts months from 0, and the
	 * hour is not padded. Example: hour 9 and minute 7 end the text with '9:07'.
	 */
	public static String getCurrentDateTime()
	{
		Calendar calendar = Calendar.getInstance();
		String dateTime = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + ":";
		int minute = calendar.get(Calendar.MINUTE);
		// 分钟补足两位
		if (minute < 10)
		{
			dateTime = dateTime + "0" + minute;
		}
		else
		{
			dateTime = dateTime + minute;
		}
		return dateTime;
	}

	/**
	 * Returns the note text for a question from MyNote, or an empty string when there is none.
	 */
	public static String getNote(int ID,Context con)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.noteTable, new String[] { ExamDatabase.myNote },
					ExamDatabase.questionId + "=" + ID, null, null, null, null);
			if (cur != null)
				cur.moveToFirst();
			return cur.getCount() != 0 ? cur.getString(cur.getColumnIndex(ExamDatabase.myNote)) : "";
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
	}

	/**
	 * Builds RecordInfo entries for one saved list: recordType 1 favorites, 2 wrong set, 3 and 4
	 * the TestNetRank lists with index 1 and 2, 5 notes. For 1, 2 and 5 a mainItem of 0 takes
	 * every entry and any other value keeps only questions with that MainTestItem. Each row
	 * becomes a record the same way loadQuestionsByIds builds one.
	 */
	public static List getCollectionRecords(Context con,int mainItem,int recordType)
	{
		Cursor cur = null;
		List recordList = new ArrayList();
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			String strSql = "";
			if (recordType == 1)
			{
				if (mainItem == 0)
				{
					strSql = "SELECT * FROM " + ExamDatabase.testTable + " INNER JOIN " + ExamDatabase.favoriteTable
							+ " ON " + ExamDatabase.testTable + "." + ExamDatabase.questionId + "="
							+ ExamDatabase.favoriteTable + "." + ExamDatabase.questionId;
				}
				else
				{
					// The MainTestItem condition sits in the ON clause; for an INNER JOIN that
					// filters exactly as a WHERE clause would.
					strSql = "SELECT * FROM " + ExamDatabase.testTable + " INNER JOIN " + ExamDatabase.favoriteTable
							+ " ON " + ExamDatabase.testTable + "." + ExamDatabase.mainTestItem + " = " + mainItem
							+ " and " + ExamDatabase.testTable + "." + ExamDatabase.questionId + "="
							+ ExamDatabase.favoriteTable + "." + ExamDatabase.questionId;
				}
			}
			else if (recordType == 2)
			{
				if (mainItem == 0)
				{
					strSql = "SELECT * FROM " + ExamDatabase.testTable + " INNER JOIN " + ExamDatabase.wrongSetTable
							+ " ON " + ExamDatabase.testTable + "." + ExamDatabase.questionId + "="
							+ ExamDatabase.wrongSetTable + "." + ExamDatabase.questionId;
				}
				else
				{
					strSql = "SELECT * FROM " + ExamDatabase.testTable + " INNER JOIN " + ExamDatabase.wrongSetTable
							+ " ON " + ExamDatabase.testTable + "." + ExamDatabase.mainTestItem + " = " + mainItem
							+ " and " + ExamDatabase.testTable + "." + ExamDatabase.questionId + "="
							+ ExamDatabase.wrongSetTable + "." + ExamDatabase.questionId;
				}
			}
			else if (recordType == 3)
			{
				// The stored list is sanitized by joinIdList before it is placed in the IN clause.
				String testNumberList = "(" + joinIdList(getTestNetRankList(con, 1)) + ")";
				strSql = "SELECT * FROM " + ExamDatabase.testTable + " WHERE " + ExamDatabase.questionId
						+ " in " + testNumberList;
			}
			else if (recordType == 4)
			{
				String testNumberList = "(" + joinIdList(getTestNetRankList(con, 2)) + ")";
				strSql = "SELECT * FROM " + ExamDatabase.testTable + " WHERE " + ExamDatabase.questionId
						+ " in " + testNumberList;
			}
			else if (recordType == 5)
			{
				if (mainItem == 0)
				{
					strSql = "SELECT * FROM " + ExamDatabase.testTable + " INNER JOIN " + ExamDatabase.noteTable
							+ " ON " + ExamDatabase.testTable + "." + ExamDatabase.questionId + "="
							+ ExamDatabase.noteTable + "." + ExamDatabase.questionId;
				}
				else
				{
					strSql = "SELECT * FROM " + ExamDatabase.testTable + " INNER JOIN " + ExamDatabase.noteTable
							+ " ON " + ExamDatabase.testTable + "." + ExamDatabase.mainTestItem + " = " + mainItem
							+ " and " + ExamDatabase.testTable + "." + ExamDatabase.questionId + "="
							+ ExamDatabase.noteTable + "." + ExamDatabase.questionId;
				}
			}
			// SELECT * over a join returns QuestionId from both tables; getColumnIndex picks one
			// of them, and the join condition makes their values equal.
			cur = db.rawQuery(strSql, null);
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				String correctAnswer = cur.getString(cur.getColumnIndex(ExamDatabase.questionAnswer));
				String questionType = cur.getString(cur.getColumnIndex(ExamDatabase.questionType));
				String analysis = ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.analysisText)));

				String answerStr = ExamDatabase.formatAnswerText(
						questionType, correctAnswer,
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerA))),
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerB))),
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerC))),
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerD))),
						ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.answerE))), analysis);
				int QuestionID = cur.getInt(cur.getColumnIndex(ExamDatabase.questionId));

				RecordInfo tmpRec=new RecordInfo();
				tmpRec.setQuestionId(QuestionID);
				tmpRec.setCommonSubject(ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.commonTestSubject))));
				tmpRec.setSubject(ExamDatabase.hexToUtf8(cur.getString(cur.getColumnIndex(ExamDatabase.testSubject))));
				tmpRec.setAnswer(answerStr);
				recordList.add(tmpRec);
				cur.moveToNext();
			}
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		return recordList;
	}

	/**
	 * Writes per-question counters into DataBaseTest in one transaction. Each map needs questionId
	 * as a numeric String and notes, favorites, wrongs and dos as Integer values; a missing or
	 * differently typed value throws and rolls back the whole batch. A null list does nothing.
	 */
	public static void updateQuestionStats(Context con,List list)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		if (list != null)
		{
			try
			{
				dbLock.lock();
				dbH=DatabaseHelper.getInstance(con);
				db =dbH.getWritableDatabase();
				db.beginTransaction();
				for (int i = 0; i < list.size(); i++)
				{
					Map map = (Map) list.get(i);
					int questionID = Integer.valueOf((String) map.get("questionId"));
					int notes = (Integer) map.get("notes");
					int favorites = (Integer) map.get("favorites");
					SQLiteStatement stmt = db.compileStatement("UPDATE " + ExamDatabase.testTable + " SET "
							+ ExamDatabase.notesNum + "=" + notes + ","
							+ ExamDatabase.wrongsNum + "=" + ((Integer) map.get("wrongs")).intValue() + ","
							+ ExamDatabase.allDosNum + "=" + ((Integer) map.get("dos")).intValue() + ","
							+ ExamDatabase.allFavoritesNum + "=" + favorites
							+ " WHERE " + ExamDatabase.questionId + "=" + questionID);
					stmt.execute();
					stmt.clearBindings();
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
				try
				{
					if (db != null)
					{
						db.close();
					}
					if (dbH != null)
					{
						dbH.close();
					}
				}
				finally
				{
					dbLock.unlock();
				}
			}
		}
	}

	/**
	 * Sets populateWrongSet to 1 for one question of one DataBaseType when that type's category
	 * index is 1, returning false in every case that returns normally.
	 */
	public static boolean markPopulateWrongSet(int dbType,int questionID,Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			ContentValues directUpdate = new ContentValues();
			directUpdate.clear();
			directUpdate.put(ExamDatabase.populateWrongSetColumn, "1");
			String select = ExamDatabase.questionId + "=" + questionID + " and "
					+ ExamDatabase.dataBaseType + "=" + dbType;
			if (ExamUtil.getCategoryIndex(dbType) == 1)
			{
				db.update(ExamDatabase.testTable, directUpdate, select, null);
			}
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return false;
	}

	/**
	 * Resets populateFavorite to 0 and stamps LastTime on every DataBaseTest row, whatever its
	 * type. Returns false in every case that returns normally.
	 */
	public static boolean clearPopulateFavorites(Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			ContentValues directUpdate = new ContentValues();
			directUpdate.clear();
			directUpdate.put(ExamDatabase.populateFavoriteColumn, 0);
			directUpdate.put(ExamDatabase.lastTime, ExamDatabase.getCurrentDateTime());
			db.update(ExamDatabase.testTable, directUpdate, null, null);
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return false;
	}

	/**
	 * Stores the question id list for a DataBaseType in TestNumber with its entry count, updating
	 * the row or inserting one. One leading and one trailing comma are removed first. Example:
	 * ',5,9,12,' is stored as '5,9,12' with AllTestNum 3. An empty string still counts as 1, since
	 * String.split returns one empty element for it. numberList must be non-null.
	 */
	public static boolean saveTestNumberList(Context context,int dbType,String numberList)
	{
		if (numberList.endsWith(","))
		{
			numberList = numberList.substring(0, numberList.length() - 1);
		}
		if (numberList.startsWith(","))
		{
			numberList = numberList.substring(1);
		}
		ContentValues numberValues = new ContentValues();
		String[] ids = numberList.split(",");
		numberValues.clear();
		numberValues.put(ExamDatabase.testNumberList, numberList);
		int count = ids.length;
		numberValues.put(ExamDatabase.allTestNum, count);
		Cursor dbCursor = null;
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			String[] columns = new String[] { ExamDatabase.testNumberList };
			String select = ExamDatabase.dataBaseType + "=" + dbType;
			dbCursor = db.query(ExamDatabase.testNumberTable, columns, select, null, null, null, null);
			if (dbCursor != null)
				dbCursor.moveToFirst();
			if (dbCursor.getCount() != 0)
			{
				db.update(ExamDatabase.testNumberTable, numberValues, select, null);
			}
			else
			{
				numberValues.clear();
				numberValues.put(ExamDatabase.dataBaseType, dbType);
				numberValues.put(ExamDatabase.testNumberList, numberList);
				numberValues.put(ExamDatabase.allTestNum, count);
				db.insert(ExamDatabase.testNumberTable, null, numberValues);
			}
		}
		finally
		{
			try
			{
				if (dbCursor != null)
				{
					dbCursor.close();
				}
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Reports whether sqlite_master lists a table with exactly this name; the name is bound as a
	 * parameter.
	 */
	public static boolean tableExists(Context con,String table)
	{
		boolean exists = false;
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		Cursor cursor = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cursor = db.rawQuery("select count(*) as c from sqlite_master where type='table' and name=?",
					new String[] { String.valueOf(table) });
			if (cursor.moveToNext() && cursor.getInt(0) > 0)
			{
				exists = true;
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		return exists;
	}

	/**
	 * Returns the question id and MainTestItem of a MyWrongSet entry, or null when the question is
	 * not in the set.
	 */
	public static RecordInfo getWrongSetRecord(int ID,Context con)
	{
		RecordInfo record = null;
		Cursor cur = null;
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.wrongSetTable, new String[] { ExamDatabase.questionId, ExamDatabase.mainTestItem },
					ExamDatabase.questionId + "=" + ID, null, null, null, null);
			if (cur != null)
				cur.moveToFirst();
			if (cur.getCount() != 0)
			{
				record = new RecordInfo();
				record.questionId = cur.getInt(cur.getColumnIndex(ExamDatabase.questionId));
				record.mainTestItem = cur.getInt(cur.getColumnIndex(ExamDatabase.mainTestItem));
			}
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
		return record;
	}

	/**
	 * Returns the id as text when the question is in MyWrongSet with MainTestItem equal to dbType,
	 * otherwise an empty string.
	 */
	public static String getWrongSetIdByType(int ID,int dbType,Context con)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.wrongSetTable, new String[] { ExamDatabase.questionId },
					ExamDatabase.questionId + "=" + ID + " and " + ExamDatabase.mainTestItem + "=" + dbType,
					null, null, null, null);
			if (cur != null)
				cur.moveToFirst();
			return cur.getCount() != 0 ? cur.getString(cur.getColumnIndex(ExamDatabase.questionId)) : "";
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
	}

	/**
	 * Serializes the seven score slots of the MemCurIndex row for dbType as '#score#time' pairs,
	 * then lastCredit and a closing '#', sixteen fields in all. A null column appears as the text
	 * null. With no row the result is an empty string.
	 */
	public static String getCreditHistory(Context con,int dbType)
	{
		DatabaseHelper dbH = null;
		String[] columns = new String[] { ExamDatabase.dataBaseType, ExamDatabase.curTestIndex,
				ExamDatabase.creditOne, ExamDatabase.creditTimeOne, ExamDatabase.creditTwo,
				ExamDatabase.creditTimeTwo, ExamDatabase.creditThree, ExamDatabase.creditTimeThree,
				ExamDatabase.creditFour, ExamDatabase.creditTimeFour, ExamDatabase.creditFive,
				ExamDatabase.creditTimeFive, ExamDatabase.creditSix, ExamDatabase.creditTimeSix,
				ExamDatabase.creditSeven, ExamDatabase.creditTimeSeven, ExamDatabase.netWorkingRanking,
				ExamDatabase.learningProgress, ExamDatabase.elapseTime, ExamDatabase.creditPosition,
				ExamDatabase.lastCredit };
		String select = ExamDatabase.dataBaseType + "=" + dbType;
		SQLiteDatabase db = null;
		Cursor cur = null;
		String history;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.memCurIndexTable, columns, select, null, null, null, null);
			if (cur.getCount() != 0)
			{
				cur.moveToFirst();
				history = "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditOne))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditTimeOne))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditTwo))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditTimeTwo))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditThree))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditTimeThree))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditFour))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditTimeFour))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditFive))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditTimeFive))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditSix))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditTimeSix))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditSeven))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.creditTimeSeven))
						+ "#" + cur.getString(cur.getColumnIndex(ExamDatabase.lastCredit)) + "#";
			}
			else
			{
				history = "";
			}
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
		return history;
	}

	/**
	 * Resets populateWrongSet to 0 and stamps LastTime on every DataBaseTest row; returns false in
	 * every case that returns normally.
	 */
	public static boolean clearPopulateWrongSets(Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			ContentValues directUpdate = new ContentValues();
			directUpdate.clear();
			directUpdate.put(ExamDatabase.populateWrongSetColumn, 0);
			directUpdate.put(ExamDatabase.lastTime, ExamDatabase.getCurrentDateTime());
			db.update(ExamDatabase.testTable, directUpdate, null, null);
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return false;
	}

	/**
	 * Writes the score into slot one and lastCredit for dbType without touching CreditPosition or
	 * slot one's time, which updateFirstCreditTime sets separately.
	 */
	public static boolean updateFirstCredit(Context context,int dbType,int credit)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		ContentValues uploadValues = new ContentValues();
		uploadValues.put(ExamDatabase.creditOne, credit);
		uploadValues.put(ExamDatabase.lastCredit, credit);
		String whereClause = ExamDatabase.dataBaseType + "=" + dbType;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.update(ExamDatabase.memCurIndexTable, uploadValues, whereClause, null);
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Stores a comma-separated id list in TestNetRank under InfoTable = index, updating or
	 * inserting. The list is stored as given; readers pass it through joinIdList before putting it
	 * into SQL. getCollectionRecords and loadExamQuestions read indices 1 and 2.
	 */
	public static boolean saveTestNetRankList(Context context,int index,String numberList)
	{
		ContentValues rankValues = new ContentValues();
		rankValues.clear();
		rankValues.put(ExamDatabase.testNumberList, numberList);
		Cursor dbCursor = null;
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			String select = ExamDatabase.infoTable + "=" + index;
			dbCursor = db.query(ExamDatabase.testNetRankTable, new String[] { ExamDatabase.testNumberList },
					select, null, null, null, null);
			if (dbCursor != null)
				dbCursor.moveToFirst();
			if (dbCursor.getCount() != 0)
			{
				db.update(ExamDatabase.testNetRankTable, rankValues, select, null);
			}
			else
			{
				rankValues.clear();
				rankValues.put(ExamDatabase.infoTable, index);
				rankValues.put(ExamDatabase.testNumberList, numberList);
				db.insert(ExamDatabase.testNetRankTable, null, rankValues);
			}
		}
		finally
		{
			try
			{
				if (dbCursor != null)
				{
					dbCursor.close();
				}
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Turns finished test answers into wrong-set and change-log entries in one transaction.
	 * Questions whose test answer is null, N or empty are skipped. An answer equal to
	 * getRightAnswer logs InfoTable 4; any other answer adds the question to MyWrongSet and logs
	 * InfoTable 3. Returns false for a null or empty list.
	 */
	public static boolean saveAnswerResults(Context con,List questionList)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		boolean saved = false;
		if (questionList != null && questionList.size() != 0)
		{
			try
			{
				dbLock.lock();
				dbH=DatabaseHelper.getInstance(con);
				db =dbH.getWritableDatabase();
				db.beginTransaction();
				for (int i = 0; i < questionList.size(); i++)
				{
					Question question = (Question) questionList.get(i);
					if (question.getTestAnswer() != null && question.getTestAnswer().compareTo("N") != 0
							&& question.getTestAnswer().compareTo("") != 0)
					{
						// The comparison is exact text: right answer 'AC' with test answer 'AC'
						// logs type 4, while 'CA' or 'A' adds the question to the wrong set.
						// Because the change-log key includes InfoTable, a question answered wrong
						// once and right later keeps both a type 3 and a type 4 row.
						if (question.getTestAnswer().compareTo(question.getRightAnswer()) == 0)
						{
							// 答对：只记录上传类型 4
							SQLiteStatement stmt = db.compileStatement("insert or replace into "
									+ ExamDatabase.userInfoUploadTable + "(" + ExamDatabase.questionId + ","
									+ ExamDatabase.infoTable + "," + ExamDatabase.operFlag + ","
									+ ExamDatabase.myNote + ")values (" + question.getTopicId() + ",4,1,\"\")");
							stmt.execute();
							stmt.clearBindings();
						}
						else
						{
							// 答错：加入错题集并记录上传类型 3
							SQLiteStatement stmt = db.compileStatement("insert or replace into "
									+ ExamDatabase.wrongSetTable + "(" + ExamDatabase.questionId + ","
									+ ExamDatabase.mainTestItem + ")values (" + question.getTopicId() + ","
									+ question.getMainTestItem() + ")");
							stmt.execute();
							stmt.clearBindings();
							SQLiteStatement uploadStmt = db.compileStatement("insert or replace into "
									+ ExamDatabase.userInfoUploadTable + "(" + ExamDatabase.questionId + ","
									+ ExamDatabase.infoTable + "," + ExamDatabase.operFlag + ","
									+ ExamDatabase.myNote + ")values (" + question.getTopicId() + ",3,1,\"\")");
							uploadStmt.execute();
							uploadStmt.clearBindings();
						}
					}
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
				try
				{
					if (db != null)
					{
						db.close();
					}
					if (dbH != null)
					{
						dbH.close();
					}
				}
				finally
				{
					dbLock.unlock();
				}
			}
			saved = true;
		}
		return saved;
	}

	/**
	 * Counts MemCurIndex rows, one per DataBaseType that has stored progress.
	 */
	public static int countMemCurIndex(Context con)
	{
		Cursor cur = null;
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.memCurIndexTable, new String[] { ExamDatabase.dataBaseType },
					null, null, null, null, null);
			return cur == null ? 0 : cur.getCount();
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
	}

	/**
	 * Returns the next score slot stored in CreditPosition for dbType, read as an int, or 1 when
	 * the type has no MemCurIndex row.
	 */
	public static int getCreditPosition(Context con,int dbType)
	{
		SQLiteDatabase db = null;
		String[] columns = new String[] { ExamDatabase.creditPosition };
		Cursor cur = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.memCurIndexTable, columns,
					ExamDatabase.dataBaseType + "=" + dbType, null, null, null, null);
			cur.moveToFirst();
			return cur.getCount() != 0 ? cur.getInt(cur.getColumnIndex(ExamDatabase.creditPosition)) : 1;
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
	}

	/**
	 * Returns the id as text if the question is in MyWrongSet under any MainTestItem, otherwise an
	 * empty string.
	 */
	@Deprecated
	public static String getWrongSetId(int ID,Context con)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.wrongSetTable, new String[] { ExamDatabase.questionId },
					ExamDatabase.questionId + "=" + ID, null, null, null, null);
			if (cur != null)
				cur.moveToFirst();
			return cur.getCount() != 0 ? cur.getString(cur.getColumnIndex(ExamDatabase.questionId)) : "";
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
	}

	/**
	 * Dispatches a removal by list: 1 wrong set, 2 note, any other value favorite. Each branch
	 * deletes the entry and records the removal in UserInfoUpload with OperFlag 2.
	 */
	public static void removeRecord(Context context,int ID,int recordType)
	{
		if (recordType == 1)
		{
			removeWrongSet(context, ID);
		}
		else if (recordType == 2)
		{
			deleteNote(context, ID, true);
		}
		else
		{
			removeFavorite(context, ID);
		}
	}

	/**
	 * Counts UserInfo rows, or returns 0 when the query gives no cursor.
	 */
	public static int countUserInfo(Context con)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		int cnt;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.userInfoTable, new String[] { ExamDatabase.userId },
					null, null, null, null, null);
			if (cur == null)
				cnt = 0;
			else
				cnt = cur.getCount();
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
		return cnt;
	}

	/**
	 * Stamps slot one's time column for dbType with getCurrentDateTime; returns 0.
	 */
	public static int updateFirstCreditTime(Context context,int dbType)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		ContentValues uploadValues = new ContentValues();
		String whereClause = ExamDatabase.dataBaseType + "=" + dbType;
		uploadValues.put(ExamDatabase.creditTimeOne, ExamDatabase.getCurrentDateTime());
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.update(ExamDatabase.memCurIndexTable, uploadValues, whereClause, null);
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return 0;
	}

	/**
	 * Sets FavoriteFlag to 0 on every DataBaseTest row, but only when dbType itself equals 1;
	 * unlike the methods that call ExamUtil.getCategoryIndex, this compares the raw value.
	 */
	public static boolean clearFavoriteFlags(Context context,int dbType,int flag)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		ContentValues favoriteValues = new ContentValues();
		favoriteValues.put(ExamDatabase.favoriteFlag, "0");
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			if (dbType == 1)
			{
				db.update(ExamDatabase.testTable, favoriteValues, null, null);
			}
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Returns MyRanking rows as '#type#score#time' strings ordered by DataBaseType. With no rows
	 * it returns null rather than an empty list, so callers must check for null.
	 */
	public static List getRankingRecords(Context con)
	{
		SQLiteDatabase db = null;
		List rankingList = new ArrayList();

		Cursor cur = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.rankingTable, new String[] { ExamDatabase.dataBaseType,
					ExamDatabase.credit, ExamDatabase.doTestTime }, null, null, null,
					null, ExamDatabase.dataBaseType + " ASC");
			if (cur.getCount() == 0)
			{
				return null;
			}
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				String type = cur.getString(cur
						.getColumnIndex(ExamDatabase.dataBaseType));
				String score = cur.getString(cur.getColumnIndex(ExamDatabase.credit));
				String testTime = cur.getString(cur
						.getColumnIndex(ExamDatabase.doTestTime));
				rankingList.add("#" + type + "#" + score + "#"
						+ testTime);
				cur.moveToNext();
			}
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		return rankingList;
	}
	/**
	 * Reports whether a MemCurIndex row exists for dbType. The update methods on MemCurIndex
	 * change only existing rows, so a false result means they would have nothing to update.
	 */
	public static boolean hasMemCurIndex(Context con,int dbType)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			String select = ExamDatabase.dataBaseType + "=" + dbType;
			cur = db.query(ExamDatabase.memCurIndexTable, null, select, null, null,
					null, null);
			cur.moveToFirst();
			if (cur.getCount() == 0)
				return false;
			else
				return true;
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}	
		
	}
	/**
	 * Empties one list, or the part of it with a given MainTestItem: recordType 1 wrong set, 2
	 * notes, 3 favorites; mainItem 0 deletes every row. No change-log rows are written, and other
	 * recordType values delete nothing.
	 */
	public static boolean deleteByType(Context context,int mainItem,int recordType)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			String select = ExamDatabase.mainTestItem + " = " + mainItem;
			if (recordType == 1)
			{
				if (mainItem == 0)
				{
					db.delete(ExamDatabase.wrongSetTable, null, null);
				}
				else
				{
					db.delete(ExamDatabase.wrongSetTable, select, null);
				}
			}
			else if (recordType == 2)
			{
				if (mainItem == 0)
				{
					db.delete(ExamDatabase.noteTable, null, null);
				}
				else
				{
					db.delete(ExamDatabase.noteTable, select, null);
				}
			}
			else if (recordType == 3)
			{
				if (mainItem == 0)
				{
					db.delete(ExamDatabase.favoriteTable, null, null);
				}
				else
				{
					db.delete(ExamDatabase.favoriteTable, select, null);
				}
			}
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		
		return true;
	}

	/**
	 * Averages the seven score slots for dbType, leaving out slots that hold 999 and rounding to
	 * an integer. Returns 0 when the type has no row or every slot holds 999.
	 */
	public static int getAverageCredit(Context con,int dbType)
	{
		int creditArray[] = new int[7];
		int avgCredit=0;
		int arrayCreditCnt=0;
		DatabaseHelper dbH = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.memCurIndexTable, new String[] {
					ExamDatabase.creditOne, ExamDatabase.creditTwo,
					ExamDatabase.creditThree, ExamDatabase.creditFour,
					ExamDatabase.creditFive, ExamDatabase.creditSix,
					ExamDatabase.creditSeven },
					ExamDatabase.dataBaseType + "=" + dbType, null, null, null,
					null);
			if (cur.getCount() == 0)
			{
				return 0;
			}
			cur.moveToFirst();

			creditArray[0] = cur.getInt(cur.getColumnIndex(ExamDatabase.creditOne));
			creditArray[1] = cur.getInt(cur.getColumnIndex(ExamDatabase.creditTwo));
			creditArray[2] = cur.getInt(cur.getColumnIndex(ExamDatabase.creditThree));
			creditArray[3] = cur.getInt(cur.getColumnIndex(ExamDatabase.creditFour));
			creditArray[4] = cur.getInt(cur.getColumnIndex(ExamDatabase.creditFive));
			creditArray[5] = cur.getInt(cur.getColumnIndex(ExamDatabase.creditSix));
			creditArray[6] = cur
					.getInt(cur.getColumnIndex(ExamDatabase.creditSeven));

			// Slots are read as ints from text columns; every value other than 999, including 0,
			// is counted.
			for (int i = 0; i < creditArray.length; i++)
			{
				if (creditArray[i] == 999)
				{
					continue;
				}
				avgCredit += creditArray[i];
				arrayCreditCnt++;
			}

			if (arrayCreditCnt != 0)
			{
				// Rounds up only when the remainder is more than half the count. Example: 80, 85
				// and 92 sum to 257; 257 / 3 is 85 remainder 2, and 2 > 1, so the result is 86.
				// Scores 80 and 85 give 165 / 2 = 82 remainder 1, which is not above 1, so the
				// result stays 82.
				if ((avgCredit % arrayCreditCnt) > (arrayCreditCnt / 2))
				{
					avgCredit = (avgCredit / arrayCreditCnt) + 1;
				}
				else
				{
					avgCredit = avgCredit / arrayCreditCnt;
				}
			}
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		
		}
		return avgCredit;	
	}
	/**
	 * Returns the stored resume position for dbType, CurTestIndex for tag 0 and CurPracticeIndex
	 * otherwise, read as an int; 0 when the type has no row.
	 */
	public static int getCurrentIndex(Context con,int dbType,int tag)
	{
		DatabaseHelper dbH = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		int dbIndex = 0;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			String select = ExamDatabase.dataBaseType + "=" + dbType;
			if (tag == 0)
				cur = db.query(ExamDatabase.memCurIndexTable, new String[] { ExamDatabase.curTestIndex },
						select, null, null, null, null);
			else
				cur = db.query(ExamDatabase.memCurIndexTable, new String[] {
						ExamDatabase.curPracticeIndex },
						select, null, null, null, null);
			cur.moveToFirst();
			if (cur.getCount() != 0)
			{
				if (tag == 0)
				{
					dbIndex = cur.getInt(cur.getColumnIndex(ExamDatabase.curTestIndex));
				} else
				{
					dbIndex = cur.getInt(cur
							.getColumnIndex(ExamDatabase.curPracticeIndex));
				}
			}
			else
			{
				return 0;
			}
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		
		}
		return dbIndex;
	}
	/**
	 * Builds a UserAccount from the first UserInfo row's name, password and VIP level, or returns
	 * null when the table is empty. Unlike saveUserAccount it does not filter on UserId 1.
	 */
	public static UserAccount getUserAccount(Context con)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		try
		{  
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			cur = db.query(ExamDatabase.userInfoTable,
					new String[] { ExamDatabase.userName, ExamDatabase.passWord,
							ExamDatabase.vipLevel }, null, null, null, null, null);
			if (cur.getCount() != 0)
			{
				UserAccount mAccount = new UserAccount();
				cur.moveToFirst();
				mAccount.userName = cur.getString(cur
						.getColumnIndex(ExamDatabase.userName));
				mAccount.password = cur.getString(cur
						.getColumnIndex(ExamDatabase.passWord));
				mAccount.vipLevel = cur.getString(cur
						.getColumnIndex(ExamDatabase.vipLevel));
				return mAccount;
			}
			else
			{
				return null;
			}
		
		}
		finally
		{
			if(cur !=null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
	}

	/**
	 * Returns ElapseTime for dbType as a long, or 0 when there is no row.
	 */
	public static long getElapseTime(Context con,int dbType)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			String select = ExamDatabase.dataBaseType + "=" + dbType;
			cur = db.query(ExamDatabase.memCurIndexTable, new String[] { ExamDatabase.elapseTime },
					select, null, null, null, null);
			cur.moveToFirst();
			if (cur.getCount() == 0)
			{
				return 0;
			}
			else
			{
				return cur.getLong(cur
						.getColumnIndex(ExamDatabase.elapseTime));
			}
		
		}
		finally
		{
			if(cur!=null)
			{
				cur.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
	}
	/**
	 * Returns the DBVersion of the first DataBaseVersion row, or an empty string when the table is
	 * empty.
	 */
	public static String getDataBaseVersion(Context con)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		Cursor dbCursor = null;

		String DBVersion = "";
		
		
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			dbCursor = db.query(ExamDatabase.dataBaseVersionTable,
					new String[] { ExamDatabase.dbVersion }, null, null, null, null,
					null);
			if (dbCursor != null)
			{  
				dbCursor.moveToFirst();
				if (dbCursor.getCount() != 0)
				{
				
					DBVersion = dbCursor.getString(dbCursor
							.getColumnIndex(ExamDatabase.dbVersion));
				}
			
			}
			
		}
		finally
		{
			if (dbCursor != null)
			{
				dbCursor.close();
			}
				if (db != null)
			{
					db.close();
					
			}
				if (dbH != null)
			{
				dbH.close();
					
			}
			
		}
	
		return DBVersion;
	}


	/**
	 * Deletes the change-log rows of one list and one operation, for example InfoTable 1 with
	 * OperFlag 2 for every recorded favorite removal.
	 */
	public static boolean deleteUserInfoUpload(Context con,int infoTable,int flag)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
		
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			String select = ExamDatabase.infoTable + "=" + infoTable + " and "
					+ ExamDatabase.operFlag + "=" + flag;
			db.delete(ExamDatabase.userInfoUploadTable, select, null);
			
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}finally
			{
				dbLock.unlock();
			}
		}
	
		return true;
	}
	/**
	 * Returns every UserInfoUpload row as a PracticeInfo with question id, list, operation and
	 * note, in no specified order.
	 */
	public static List getUserInfoUploads(Context con)
	{
		DatabaseHelper dbH = null;
		List uploadList  = new ArrayList();
		String[] columns = new String[] {ExamDatabase.questionId, ExamDatabase.infoTable,
				ExamDatabase.operFlag, ExamDatabase.myNote };
		SQLiteDatabase db=null;
		Cursor oCursor = null;
		try
		{
			dbH=DatabaseHelper.newInstance(con);
			db =dbH.getReadableDatabase();
			oCursor = db.query(ExamDatabase.userInfoUploadTable, columns, null, null, null,
					null, null);
			oCursor.moveToFirst();
			while (!oCursor.isAfterLast())
			{
				PracticeInfo upload = new PracticeInfo();
				upload.questionId = oCursor.getInt(oCursor
						.getColumnIndex(ExamDatabase.questionId));
				upload.infoTable = oCursor.getInt(oCursor
						.getColumnIndex(ExamDatabase.infoTable));
				upload.operFlag = oCursor.getInt(oCursor
						.getColumnIndex(ExamDatabase.operFlag));
				upload.note = oCursor.getString(oCursor
						.getColumnIndex(ExamDatabase.myNote));
				uploadList.add(upload);
				oCursor.moveToNext();
			}
			
		}
		finally
		{
			if (oCursor != null)
			{
				oCursor.close();
			}
			if (db != null)
			{
				db.close();
					
			}
			if (dbH != null)
			{
				dbH.close();
					
			}
			
		}
	
		return uploadList;
	
	}
	/**
	 * Deletes a question from MyFavorite and then, in a separate locked step, records the removal
	 * as InfoTable 1, OperFlag 2. The record is written even when the question was not a favorite.
	 */
	public static boolean removeFavorite(Context context,int ID)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		String select = ExamDatabase.questionId + "=" + ID;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			
			db.delete(ExamDatabase.favoriteTable, select, null);
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		
		

		{
			
			PracticeInfo practice=new PracticeInfo();
			practice.questionId=ID;
			practice.infoTable=1;
			practice.operFlag=2;
			practice.note="";
			saveUploadRecord(context,practice);
		}
		return true;
		
	}


	
	/**
	 * Sets the NotesNum counter on every DataBaseTest row with this QuestionId.
	 */
	public static boolean updateNotesNum(Context context,int questionID,int num)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		ContentValues updateNotesNum = new ContentValues();
		updateNotesNum.clear();
		updateNotesNum.put(ExamDatabase.notesNum, num);
		String whereClause = ExamDatabase.questionId+"="+questionID;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.update(ExamDatabase.testTable, updateNotesNum, whereClause, null);
			
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Deletes every MyFavorite row without writing change-log rows.
	 */
	public static boolean clearFavorites(Context context)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.delete(ExamDatabase.favoriteTable, null, null);
		}finally
		{ 
			try
			{if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Deletes a question from MyWrongSet and then records the removal as InfoTable 3, OperFlag 2,
	 * even when nothing was deleted.
	 */
	public static boolean removeWrongSet(Context context,int ID)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		String select = ExamDatabase.questionId + "=" + ID;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			
			db.delete(ExamDatabase.wrongSetTable, select, null);
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		
		
		{
			
			PracticeInfo practice=new PracticeInfo();
			practice.questionId=ID;
			practice.infoTable=3;
			practice.operFlag=2;
			practice.note="";
			saveUploadRecord(context,practice);
		}

		return true;
	}

	/**
	 * Returns the stored comma-separated id list for a DataBaseType, or an empty string when
	 * TestNumber has no row for it. Callers pass the result through joinIdList before putting it
	 * into SQL.
	 */
	public static String getTestNumberList(Context context,int dataBaseType)
	{
		DatabaseHelper dbH = null;
		Cursor dbCursor = null;
		SQLiteDatabase db = null;
		String list ="";
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			dbCursor = db.query(ExamDatabase.testNumberTable, new String[] { ExamDatabase.testNumberList },
					ExamDatabase.dataBaseType + "=" + dataBaseType, null, null, null,
					null);
			if (dbCursor != null)	
			{
				dbCursor.moveToFirst();				
				if (dbCursor.getCount() != 0)
				{
					list=dbCursor.getString(dbCursor
							.getColumnIndex(ExamDatabase.testNumberList));
				}
			}
		
			
		}
		finally
		{
			if(dbCursor !=null)
			{
				dbCursor.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
			
		return list;
	}


	/**
	 * Deletes every MyWrongSet row without writing change-log rows.
	 */
	public static boolean clearWrongSets(Context context)
	{		
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.delete(ExamDatabase.wrongSetTable, null, null);
		}finally
		{
			try
			{if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Returns AllTestNum for a DataBaseType, or 0 when there is no row; the value is the count
	 * written by saveTestNumberList or computed by rebuildTestNumberTable.
	 */
	public static int getAllTestNum(Context context,int dbType)
	{
		DatabaseHelper dbH = null;
		Cursor dbCursor = null;
		SQLiteDatabase db = null;
		int allNum=0;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();		
			dbCursor = db.query(ExamDatabase.testNumberTable, new String[] { ExamDatabase.allTestNum },
					ExamDatabase.dataBaseType + "=" + dbType, null, null, null,
					null);
			if (dbCursor != null)
			{
				dbCursor.moveToFirst();				
				if (dbCursor.getCount() != 0)
				{	
					allNum=dbCursor.getInt(dbCursor
							.getColumnIndex(ExamDatabase.allTestNum));
				}
			}
			
		}
		finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
		}
		return allNum;
	}


	/**
	 * Deletes every TestNumber row, after which getTestNumberList returns an empty string for
	 * every type.
	 */
	public static boolean clearTestNumbers(Context context)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();		
			db.delete(ExamDatabase.testNumberTable, null, null);
		}finally
		{
			try
			{if (db != null)
			{
				db.close();
			}
			 if (dbH != null)
			{
				dbH.close();
			}}
			finally
			{
				dbLock.unlock();
			}
		}
		return true;
	}

	/**
	 * Counts the rows waiting in UserInfoUpload.
	 */
	public static int countUserInfoUploads(Context context)
	{
		DatabaseHelper dbH = null;
		Cursor dbCursor = null;
		SQLiteDatabase db = null;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			String[] columns = new String[] { ExamDatabase.questionId };
			dbCursor = db.query(ExamDatabase.userInfoUploadTable, columns, null,
					null, null, null, null);
			if (dbCursor == null)
				return 0;
			return dbCursor.getCount();
			
		}finally
		{
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if(db !=null)
			{
				db.close();
			}
			if(dbH!=null) 
			{
				dbH.close();
			}
			
		}
		
	}


	/**
	 * Joins the QuestionId values of one list into a comma-separated string: index 1 favorites, 2
	 * wrong set, 5 notes. Example: favorites 3, 8 and 15 give '3,8,15'; an empty list gives ''.
	 */
	public static String getIdsByType(Context context,int index)
	{
		String ids="";
		Cursor dbCursor = null;
		DatabaseHelper dbH = null;
		SQLiteDatabase db = null;
		String[] columns = new String[] { ExamDatabase.questionId };
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			if (index == 1)
			{
				dbCursor = db.query(ExamDatabase.favoriteTable, columns, null,
						null, null, null, null);
			} else if (index == 2)
			{
				dbCursor = db.query(ExamDatabase.wrongSetTable, columns, null,
						null, null, null, null);
			}else if (index == 5)
			{
				dbCursor = db.query(ExamDatabase.noteTable, columns, null,
						null, null, null, null);
			}
			dbCursor.moveToFirst();
			while (!dbCursor.isAfterLast())
			{
				ids += dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.questionId));
				dbCursor.moveToNext();
				// The comma is added after moving, and only if another row follows, so the string
				// has no trailing comma.
				if (!dbCursor.isAfterLast())
				{
					ids +=",";
				}
			}
			
		}finally
		{
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		
		return ids;
		
	}
	/**
	 * Returns the largest TimeDate in MyNote. The aggregate query yields one row, so the loop runs
	 * once; the column is looked up by the expression text Max(TimeDate).
	 */
	public static Long getMaxNoteTimeDate(Context context)
	{
		Long maxTimeDate = 0L;
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		Cursor dbCursor = null;
		try
		{dbH=DatabaseHelper.newInstance(context);
		db =dbH.getReadableDatabase();
			 dbCursor = db.rawQuery("select Max(" + ExamDatabase.timeDate + ") from "
					+ ExamDatabase.noteTable, null);
			dbCursor.moveToFirst();
			while (!dbCursor.isAfterLast())
			{
				maxTimeDate = dbCursor.getLong(dbCursor
						.getColumnIndex("Max(" + ExamDatabase.timeDate + ")"));
				dbCursor.moveToNext();
			}
			
		}finally
		{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}
			if(db!=null)
			{
				db.close();
			}
			if(dbH!=null)
			{
				dbH.close();
			}
			
		}
		
			
		return maxTimeDate;
	}
	/**
	 * Returns the ids of DataBaseTest rows with the given MainTestItem as a comma-separated string
	 * without a trailing comma, or '' when none match.
	 */
	public static String getQuestionIdsByMainItem(Context context,int mainItem)
	{
		DatabaseHelper dbH = null;
		String ids="";
		Cursor dbCursor = null;
		SQLiteDatabase db = null;
		String[] columns = new String[] { ExamDatabase.questionId };
	
			try
			{
				dbH=DatabaseHelper.newInstance(context);
				db =dbH.getReadableDatabase();
				dbCursor = db.query(ExamDatabase.testTable, columns, ExamDatabase.mainTestItem
						+ "=" + mainItem, null, null, null, null);
				dbCursor.moveToFirst();
				while (!dbCursor.isAfterLast())
				{
					ids += dbCursor.getString(dbCursor
							.getColumnIndex(ExamDatabase.questionId));
					dbCursor.moveToNext();
					if (!dbCursor.isAfterLast())
					{
						ids +=",";
					}
				}
				
			}finally
			{
				if (dbCursor != null)
				{
					dbCursor.close();
				}
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
				
			}
		return ids;
		
	}
	/**
	 * Creates any missing user-state tables without touching existing ones, and rebuilds
	 * MemCurIndex only when its stored definition lacks CurPracticeIndex. The definitions match
	 * those in recreateAllTables and dropUserTables and must be kept in step with them.
	 */
	public static void createAllTables(Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
		
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();

			String createDataBaseVersion = "create table if not exists "
					+ ExamDatabase.dataBaseVersionTable
					+ " (ID integer primary key autoincrement, "
					+ ExamDatabase.dbVersion + " text" + ");";
			String createFavorite = "create table if not exists "
					+ ExamDatabase.favoriteTable
					+ " (QuestionId integer primary key, "
					+ ExamDatabase.mainTestItem + " int" + ");";
			String createNote = "create table if not exists "
					+ ExamDatabase.noteTable
					+ " (QuestionId integer  primary key, "
					+ ExamDatabase.mainTestItem + " integer, "
					+ ExamDatabase.myNote + " text, " + ExamDatabase.timeDate
					+ " long, " + ExamDatabase.favorite + " integer" + ");";

			String createWrongSet = "create table if not exists "
					+ ExamDatabase.wrongSetTable
					+ " (QuestionId integer primary key, "
					+ ExamDatabase.mainTestItem + " int" + ");";
			String createTestNumber = "create table if not exists "
					+ ExamDatabase.testNumberTable
					+ " (DataBaseType integer  primary key, "
					+ ExamDatabase.testNumberList + " text, "
					+ ExamDatabase.allTestNum + " int" + ");";

			String createUserInfoUpload = "create table if not exists "
					+ ExamDatabase.userInfoUploadTable
					+ " (" + ExamDatabase.questionId + " integer, "
					+ ExamDatabase.infoTable + " integer, "
					+ ExamDatabase.operFlag + " integer, "
					+ ExamDatabase.myNote + " text, primary key ("
					+ ExamDatabase.questionId + ", " + ExamDatabase.infoTable
					+ ")" + ");";

			String createTestScheduleUpload = "create table if not exists "
					+ ExamDatabase.testScheduleUploadTable
					+ " (" + ExamDatabase.dataBaseType + " integer"
					+ ", " + ExamDatabase.questionId + " integer" + ", "
					+ ExamDatabase.subQuestionId + " integer" + ", "
					+ ExamDatabase.myTestAnswer + " text"

					+ ", " + ExamDatabase.myPracticeAnswer + " text"

					+ ", primary key (" + ExamDatabase.questionId
					+ ", " + ExamDatabase.subQuestionId  + ")" + ");";

			String createTestNetRank = "create table if not exists "
					+ ExamDatabase.testNetRankTable
					+ " (" + ExamDatabase.infoTable
					+ " integer primary key, " + ExamDatabase.testNumberList
					+ " text" + ");";

			String createLearnTimeTable = "create table if not exists " + ExamDatabase.learnTimeTable + " (" + "ID integer primary key autoincrement"
					+ ", " + ExamDatabase.loginTime + " long" // 登录时间
					+ ", " + ExamDatabase.exitTime + " long"  // 退出时间
					+ ", " + ExamDatabase.exerciseTime + " long"
					+ ", " + ExamDatabase.listenTime + " long"
					+ ", " + ExamDatabase.exerciseId + " text"
					+ ", " + ExamDatabase.listenId + " text"
					+ ");";
			
			
			
			db.execSQL(createDataBaseVersion);
			db.execSQL(createFavorite);
			db.execSQL(createNote);
			db.execSQL(createWrongSet);
			db.execSQL(createTestNumber);

			db.execSQL(createUserInfoUpload);
			db.execSQL(createTestScheduleUpload);
			db.execSQL(createTestNetRank);
			db.execSQL(createLearnTimeTable);
		
			
			// tableHasColumn opens its own read helper while this method holds the writable one.
			// It also returns false when MemCurIndex does not exist, so a fresh database takes
			// this branch and gets the table; an existing table without the column is dropped with
			// all its rows.
			if (ExamDatabase.tableHasColumn(con, ExamDatabase.memCurIndexTable, ExamDatabase.curPracticeIndex) == false)
			{
				db.execSQL("DROP TABLE IF EXISTS "
						+ ExamDatabase.memCurIndexTable);
				// Same column list as in recreateAllTables, so getCurrentIndex, the score methods
				// and getCreditHistory find the columns they read.
				String createMemCurIndex = "create table    "
						+ ExamDatabase.memCurIndexTable
						+ " (" 
						+ "DataBaseType integer  primary key" 
						+ ", "
						+ "DataBaseTypeName text"
						+ ", " 
						+ ExamDatabase.curTestIndex + " text" 
						+ ", "
						+ ExamDatabase.curPracticeIndex + " text" 
						+", " 
				+ ExamDatabase.creditOne + " text" 
						+ ", " 
				+ ExamDatabase.creditTimeOne + " text" 
						+ ", " 
				+ ExamDatabase.creditTwo + " text" 
						+ ", " 
				+ ExamDatabase.creditTimeTwo + " text" 
						+ ", " 
				+ ExamDatabase.creditThree + " text" 
						+ ", " 
				+ ExamDatabase.creditTimeThree + " text" 
						+ ", " 
				+ ExamDatabase.creditFour + " text" 
						+ ", " 
				+ ExamDatabase.creditTimeFour + " text" 
						+ ", " 
				+ ExamDatabase.creditFive + " text" 
						+ ", " 
				+ ExamDatabase.creditTimeFive + " text" 
						+ ", " 
				+ ExamDatabase.creditSix + " text" 
						+ ", "
				+ ExamDatabase.creditTimeSix + " text" 
						+ ", " 
				+ ExamDatabase.creditSeven + " text" 
						+ ", " 
				+ ExamDatabase.creditTimeSeven + " text"
						+ ", " 
				+ ExamDatabase.netWorkingRanking + " text" 
						+ ","
				+ ExamDatabase.learningProgress +" text"
						+ ", " 
				+ ExamDatabase.elapseTime + " text" 
						+ ", "
				+ ExamDatabase.creditPosition + " text" +", "
				
				+ ExamDatabase.lastCredit + " text" +", "
				+ ExamDatabase.heapTime + " text, " 
				+ ExamDatabase.evenCredit + " text, " 
						+ ExamDatabase.memBackup2 + " text, " 
				+ ExamDatabase.memBackup3 + " text,  " 
				+ ExamDatabase.memBackup4 + " text,  " 
				+ ExamDatabase.memBackup5 + " text, " 
				+ ExamDatabase.memBackup6  + " text" + ");";
			
			
						
				db.execSQL(createMemCurIndex);
			}
			
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
	}

	/**
	 * Deletes every TestNetRank row, both lists, whatever index is passed.
	 */
	public static boolean clearTestNetRank(Context context,int index)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbH = null;
		try
		{
		
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.delete(ExamDatabase.testNetRankTable, null, null);
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
		return true;
	}
	/**
	 * Returns MainTestItem of the first DataBaseTest row with this QuestionId, or 0 when there is
	 * none.
	 */
	public static int getMainTestItem(Context context,int QuestionID)
	{
		int MainTestItem=0;
		DatabaseHelper dbH = null;
		String[] columns = new String[] { ExamDatabase.mainTestItem };
		String select = ExamDatabase.questionId + " = " + QuestionID;
		Cursor dbCursor = null;
		SQLiteDatabase db = null;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			dbCursor = db.query(ExamDatabase.testTable, columns, select, null, null,
					null, null);
			if (dbCursor != null)
				dbCursor.moveToFirst();
			if (dbCursor.getCount() != 0)
			{
				MainTestItem = dbCursor.getInt(dbCursor
						.getColumnIndex(ExamDatabase.mainTestItem));
			}

		}finally
		{

			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		return MainTestItem;
	}

	/**
	 * Lists the distinct DataBaseType values in TestScheduleUpload as decimal strings, for example
	 * '3' for type 3.
	 */
	public static List getScheduleTypes(Context context)
	{
		DatabaseHelper dbH = null;
		List typeList=new ArrayList();
		SQLiteDatabase db = null;
		Cursor dbCursor = null;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			dbCursor = db.rawQuery("select distinct "
					+ ExamDatabase.dataBaseType + " from "
					+ ExamDatabase.testScheduleUploadTable, null);
			dbCursor.moveToFirst();
			while (!dbCursor.isAfterLast())
			{
				typeList.add(Long.toString(dbCursor.getLong(dbCursor
						.getColumnIndex(ExamDatabase.dataBaseType))));
				dbCursor.moveToNext();
			}
		}
		finally
		{
			
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		
		return typeList;
	
	}

	/**
	 * Reads the TestScheduleUpload records of one DataBaseType into AccountInfo objects carrying
	 * question id, sub-question id and MyTestAnswer; practice answers are not returned.
	 */
	public static List getScheduleRecords(Context context,int dbType)
	{
		DatabaseHelper dbH = null;
		List scheduleList=new ArrayList();
		AccountInfo scheduleRecord = null;
		String[] columns = new String[] { ExamDatabase.questionId,ExamDatabase.subQuestionId, ExamDatabase.myTestAnswer };
		String selectStr =ExamDatabase.dataBaseType + "=" + dbType;
		SQLiteDatabase db = null;
		Cursor oCursor = null;
		try
		{ 
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			oCursor = db.query(ExamDatabase.testScheduleUploadTable, columns, selectStr,null, null, null, null);
			oCursor.moveToFirst();
			while (!oCursor.isAfterLast())
			{
				scheduleRecord=new AccountInfo();
				scheduleRecord.questionId = String.valueOf(oCursor.getInt(oCursor.getColumnIndex(ExamDatabase.questionId)));
				// A stored sub-question id of 0 becomes the empty string, the form
				// updateAnswersFromList treats as a whole-question answer.
				if(oCursor.getInt(oCursor.getColumnIndex(ExamDatabase.subQuestionId))==0)
					scheduleRecord.subQuestionId = "";
				else
					scheduleRecord.subQuestionId = String.valueOf(oCursor.getInt(oCursor.getColumnIndex(ExamDatabase.subQuestionId)));
				scheduleRecord.answer = oCursor.getString(oCursor.getColumnIndex(ExamDatabase.myTestAnswer));
				scheduleList.add(scheduleRecord);
				oCursor.moveToNext();
			}
		}finally
		{
			
			if (oCursor != null)
			{
				oCursor.close();
			}
			
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
	
		return scheduleList;
	}

	/**
	 * Adds the four integer counter columns to DataBaseTest. SQLite rejects ADD COLUMN for a name
	 * that already exists, so on a table that has them this throws at the first duplicate and
	 * skips the rest. loadExamQuestions reads these columns from every row.
	 */
	public static void alterDataBaseTestAddColumns(Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			
			String sql = "alter table " + ExamDatabase.testTable + " add "
					+ ExamDatabase.notesNum + " integer";
			db.execSQL(sql);
			sql = "alter table " + ExamDatabase.testTable + " add "
					+ ExamDatabase.wrongsNum + " integer";
			db.execSQL(sql);
			sql = "alter table " + ExamDatabase.testTable + " add "
					+ ExamDatabase.allDosNum + " integer";
			db.execSQL(sql);
			sql = "alter table " + ExamDatabase.testTable + " add "
					+ ExamDatabase.allFavoritesNum + " integer";
			db.execSQL(sql);
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	}
	
	/**
	 * Adds AllTestNum to TestNumber; like the other ALTER method it throws when the column already
	 * exists.
	 */
	public static void alterTestNumberAddColumn(Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{

			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();
			
			String strAlterTestNumberTable = "alter table "
					+ ExamDatabase.testNumberTable + " add "
					+ ExamDatabase.allTestNum + " integer";
			db.execSQL(strAlterTestNumberTable);
			
		}finally
		{
			try
			{if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		
	}
	/**
	 * Deletes all TestScheduleUpload records of one DataBaseType.
	 */
	public static boolean deleteSchedule(Context context,int category)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbH=null;
		String selectStr=ExamDatabase.dataBaseType + "=" + category;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			
			db.delete(ExamDatabase.testScheduleUploadTable, selectStr, null);
		}
		finally
		{
			try
			{ 
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
		return true;
	}

	/**
	 * Counts all TestScheduleUpload records across every type.
	 */
	public static int countSchedules(Context context)
	{
    int cnt=0;		
		Cursor dbCursor = null;
		DatabaseHelper dbH = null;
		SQLiteDatabase db = null;
		String[] columns = new String[] { ExamDatabase.questionId };
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			dbCursor = db.query(ExamDatabase.testScheduleUploadTable, columns, null,
					null, null, null, null);
			if (dbCursor == null)
				cnt=0;
			else
			cnt=dbCursor.getCount();
			
		}finally
		{
			
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
	
		return cnt;
	}


	/**
	 * Returns the TestNetRank list stored under InfoTable = index, or an empty string when none is
	 * stored.
	 */
	public static String getTestNetRankList(Context context,int index)
	{
		DatabaseHelper dbH = null;
		String list="";
		Cursor dbCursor = null;
		SQLiteDatabase db = null;
		String[] columns = new String[] { ExamDatabase.testNumberList };
		String select = ExamDatabase.infoTable + " = " + index;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			dbCursor = db.query(ExamDatabase.testNetRankTable, columns, select, null,
					null, null, null);
			if (dbCursor != null)
				dbCursor.moveToFirst();
			if (dbCursor.getCount() != 0)
			{
				list= dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.testNumberList));
			}else
			{
				list = "";
			}
			
		}finally
		{
		
			
			
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		
		
		return list;
	}


	
	/**
	 * Counts DataBaseTest rows with a given MainTestItem. The result column is read by its
	 * expression text count(QuestionId), which must match the SELECT exactly.
	 */
	public static long countQuestionsByMainItem(Context context,int mainItem)
	{
		SQLiteDatabase db = null;
		long cnt=0;
		Cursor dbCursor = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			dbCursor = db.rawQuery(
					"select count(" +ExamDatabase.questionId + ") from "
							+ ExamDatabase.testTable + " Where "
							+ ExamDatabase.mainTestItem + " = " + mainItem,
					null);
			dbCursor.moveToFirst();
			while (!dbCursor.isAfterLast())
			{
				cnt = dbCursor.getLong(dbCursor
						.getColumnIndex("count(" +ExamDatabase.questionId + ")"));
				dbCursor.moveToNext();
			}
			
		}finally
		{
			
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		
		return cnt;
		
		
	}


	/**
	 * Drops and recreates MyFavorite, MyNote, MyWrongSet, UserInfoUpload and TestScheduleUpload,
	 * clearing the saved lists and every waiting change-log row. MemCurIndex, TestNumber,
	 * TestNetRank, LearnTime and DataBaseTest keep their data.
	 */
	public static void dropUserTables(Context con)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(con);
			db =dbH.getWritableDatabase();

			String strDropFavoriteTable = "DROP TABLE IF EXISTS "
					+ ExamDatabase.favoriteTable;
			String strDropNoteTable = "DROP TABLE IF EXISTS "
					+ ExamDatabase.noteTable;
			String strDropWrongSetTable = "DROP TABLE IF EXISTS "
					+ ExamDatabase.wrongSetTable;
			String strDropUserInfoUploadTable = "DROP TABLE IF EXISTS "
					+ ExamDatabase.userInfoUploadTable;
			String strDropTestScheduleUploadTable = "DROP TABLE IF EXISTS "
					+ ExamDatabase.testScheduleUploadTable;
			db.execSQL(strDropFavoriteTable);
			db.execSQL(strDropNoteTable);
			db.execSQL(strDropWrongSetTable);
			db.execSQL(strDropUserInfoUploadTable);
			db.execSQL(strDropTestScheduleUploadTable);

			String createFavorite = "create table if not exists "
					+ ExamDatabase.favoriteTable
					+ " (QuestionId integer primary key, "
					+ ExamDatabase.mainTestItem + " int" + ");";
			String createNote = "create table if not exists "
					+ ExamDatabase.noteTable
					+ " (QuestionId integer  primary key, "
					+ ExamDatabase.mainTestItem + " integer, "
					+ ExamDatabase.myNote + " text, " + ExamDatabase.timeDate
					+ " long, " + ExamDatabase.favorite + " integer" + ");";

			String createWrongSet = "create table if not exists "
					+ ExamDatabase.wrongSetTable
					+ " (QuestionId integer primary key, "
					+ ExamDatabase.mainTestItem + " int" + ");";
		
			String createUserInfoUpload = "create table if not exists "
					+ ExamDatabase.userInfoUploadTable + " ("
					+ ExamDatabase.questionId + " integer, "
					+ ExamDatabase.infoTable + " integer, "
					+ ExamDatabase.operFlag + " integer, "
					+ ExamDatabase.myNote + " text, primary key ("
					+ ExamDatabase.questionId + ", " + ExamDatabase.infoTable
					+ ")" + ");";

			String createTestScheduleUpload = "create table if not exists "
					+ ExamDatabase.testScheduleUploadTable
					+ " (" + ExamDatabase.dataBaseType + " integer"
					+ ", " + ExamDatabase.questionId + " integer" + ", "
					+ ExamDatabase.subQuestionId + " integer" + ", "
					+ ExamDatabase.myTestAnswer + " text"
					+ ", " + ExamDatabase.myPracticeAnswer + " text"
					+ ", primary key (" + ExamDatabase.questionId + ", "
					+ ExamDatabase.subQuestionId + ")" + ");";

			db.execSQL(createFavorite);
			db.execSQL(createNote);
			db.execSQL(createWrongSet);
			db.execSQL(createUserInfoUpload);
			db.execSQL(createTestScheduleUpload);
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	
	}


	/**
	 * Counts DataBaseTest rows whose ChartperId equals chapterId, reading the result by its
	 * expression text as countQuestionsByMainItem does.
	 */
	public static long countQuestionsByChapter(Context context,int chapterId)
	{
		SQLiteDatabase db = null;
		long cnt=0;
		Cursor dbCursor = null;
		DatabaseHelper dbH = null;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			dbCursor = db.rawQuery(
					"select count(" +ExamDatabase.questionId + ") from "
							+ ExamDatabase.testTable + " Where "
							+ ExamDatabase.chapterId + " = " + chapterId, null);
			dbCursor.moveToFirst();
			while (!dbCursor.isAfterLast())
			{
				cnt = dbCursor.getLong(dbCursor
						.getColumnIndex("count(" +ExamDatabase.questionId + ")"));
				dbCursor.moveToNext();
			}
			
		}finally
		{
			
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		return cnt;
		
	}


	/**
	 * Replaces TestNumber with one row per chapter computed from DataBaseTest: the chapter id goes
	 * into DataBaseType, the ids joined by group_concat into TestNumberList, and the row count
	 * into AllTestNum. Rows without a chapter are left out. Example: chapter 4 with questions 10,
	 * 11 and 12 gives (4, '10,11,12', 3), though group_concat does not promise the id order.
	 */
	public static void rebuildTestNumberTable(Context context)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			String sql = "DROP TABLE IF EXISTS " + ExamDatabase.testNumberTable;
			db.execSQL(sql);
			// CREATE TABLE AS gives the new table no primary key, unlike createAllTables;
			// saveTestNumberList still works on it because it queries before choosing to update or
			// insert.
			sql = "create table  "
					+ ExamDatabase.testNumberTable
					+ " as select ChartperId as "
					+ ExamDatabase.dataBaseType
					+ ",group_concat( "
					+ ExamDatabase.questionId
					+ " ) as TestNumberList"
					+ " , count(*) as AllTestNum from "
					+ ExamDatabase.testTable + " where "
					+ ExamDatabase.chapterId + " is not null group by "
					+ ExamDatabase.chapterId;
			
			db.execSQL(sql);
			
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	}



	/**
	 * Appends a LearnTime row from the static fields of SyncState. The four times are written into
	 * the SQL text, while the two id strings are bound, with an empty or null value replaced by
	 * '0'.
	 */
	public static void insertLearnTimeRecord(Context context)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();

			String exerciseIds = SyncState.exerciseIds;
			String exerciseIdValue = TextUtils.isEmpty(exerciseIds) ? "0" : exerciseIds;
			String listenIds = SyncState.listenIds;
			String listenIdValue = TextUtils.isEmpty(listenIds) ? "0" : listenIds;
			String sql = "insert into " + ExamDatabase.learnTimeTable + "("
					+ ExamDatabase.loginTime + ","
					+ ExamDatabase.exitTime + ","
					+ ExamDatabase.exerciseTime + ","
					+ ExamDatabase.listenTime + ","
					+ ExamDatabase.exerciseId + ","
					+ ExamDatabase.listenId + ")"
					+ "values (" + SyncState.loginTime + ","
					+ SyncState.exitTime + ","
					+ SyncState.exerciseTime + ","
					+ SyncState.listenTime + ",?,?)";
			db.execSQL(sql, new Object[] { exerciseIdValue, listenIdValue });
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
	}




	/**
	 * Deletes the LearnTime row with this ID.
	 */
	public static void deleteLearnTime(Context context,int id)
	{
		SQLiteDatabase db = null;
		String selectStr  = "ID=" + id;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			db.delete(ExamDatabase.learnTimeTable, selectStr, null);
		}finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
		
	}



	/**
	 * Overwrites the newest LearnTime row, the one with the largest ID, with the current SyncState
	 * values, using the same '0' default for empty id strings. With an empty table the subquery
	 * gives NULL and no row is updated.
	 */
	public static void updateLearnTime(Context context)
	{
		SQLiteDatabase db = null;
		DatabaseHelper dbH = null;
		try
		{
			dbLock.lock();
			dbH=DatabaseHelper.getInstance(context);
			db =dbH.getWritableDatabase();
			
			String exerciseIds = SyncState.exerciseIds;
			String exerciseIdValue = TextUtils.isEmpty(exerciseIds) ? "0" : exerciseIds;
			String listenIds = SyncState.listenIds;
			String listenIdValue = TextUtils.isEmpty(listenIds) ? "0" : listenIds;
			String updateStr = "   " + ExamDatabase.learnTimeTable + " set "
					+ ExamDatabase.loginTime + " = " + SyncState.loginTime
					+ "," + ExamDatabase.exitTime + " = "
					+ SyncState.exitTime + ","
					+ ExamDatabase.exerciseTime + " = "
					+ SyncState.exerciseTime + ","
					+ ExamDatabase.listenTime + " = "
					+ SyncState.listenTime + ","
					+ ExamDatabase.exerciseId + " =?,"
					+ ExamDatabase.listenId + " = ?"
					+ " where ID = (select max(ID) from "
					+ ExamDatabase.learnTimeTable + " ) ;";
			// The statement text is ' update' followed by updateStr, which begins with the table
			// name.
			db.execSQL(" update" + updateStr, new Object[] { exerciseIdValue, listenIdValue });
		}
		finally
		{
			try
			{
				if (db != null)
				{
					db.close();
				}
				if (dbH != null)
				{
					dbH.close();
				}
			}
			finally
			{
				dbLock.unlock();
			}
		}
			
	}



	/**
	 * Returns every LearnTime row as a StudyTimeInfo. Columns are read by position, matching the
	 * SELECT order: ID, login time, exit time, exercise time, listen time, exercise ids, listen
	 * ids.
	 */
	public static List getLearnTimeList(Context context)
	{
		DatabaseHelper dbH = null;
		List learnList = new ArrayList();
		SQLiteDatabase db = null;
		Cursor dbCursor = null;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			String sql = "select ID," + ExamDatabase.loginTime
					+ " ," + ExamDatabase.exitTime + " ,"
					+ ExamDatabase.exerciseTime + " ,"
					+ ExamDatabase.listenTime + " ,"
					+ ExamDatabase.exerciseId + " ,"
					+ ExamDatabase.listenId
					+ " from " + ExamDatabase.learnTimeTable;
			dbCursor = db.rawQuery(sql, null);
			dbCursor.moveToFirst();
			while (!dbCursor.isAfterLast())
			{
				StudyTimeInfo learnTimeInfo = new StudyTimeInfo();
				learnTimeInfo.id = dbCursor.getInt(0);
				learnTimeInfo.startTime = dbCursor.getLong(1);
				learnTimeInfo.endTime = dbCursor.getLong(2);
				learnTimeInfo.exerciseTime = dbCursor.getLong(3);
				learnTimeInfo.listenTime = dbCursor.getLong(4);
				learnTimeInfo.exerciseId = dbCursor.getString(5);
				learnTimeInfo.listenId = dbCursor.getString(6);
				
				learnList.add(learnTimeInfo);
				dbCursor.moveToNext();
			}

		}finally
		{
			
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
	
		return learnList;
		
	}



	/**
	 * Returns the LearnTime row with the largest ID, or null for an empty table. SELECT * is read
	 * by position, so this relies on the created column order: ID, LoginTime, ExitTime,
	 * ExerciseTime, ListenTime, ExerciseID, ListenID.
	 */
	public static StudyTimeInfo getLatestLearnTime(Context context)
	{
		StudyTimeInfo learnTimeInfo = null;
		DatabaseHelper dbH = null;
		SQLiteDatabase db = null;
		Cursor dbCursor = null;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			String sql = " select * from " + ExamDatabase.learnTimeTable + " where "
					+ "ID = ( select max(ID"
					+ ") from  " + ExamDatabase.learnTimeTable + ");";
			dbCursor = db.rawQuery(sql, null);

			if (dbCursor.moveToNext())
			{
				learnTimeInfo = new StudyTimeInfo();
				learnTimeInfo.id = dbCursor.getInt(0);
				learnTimeInfo.startTime = dbCursor.getLong(1);
				learnTimeInfo.endTime = dbCursor.getLong(2);
				learnTimeInfo.exerciseTime = dbCursor.getLong(3);
				learnTimeInfo.listenTime = dbCursor.getLong(4);
				learnTimeInfo.exerciseId = dbCursor.getString(5);
				learnTimeInfo.listenId = dbCursor.getString(6);
			}
		}
		finally
		{
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}
		
		return learnTimeInfo;

	}

	/**
	 * Loads questions for display as Question objects, using the constructor's context. queryFlag
	 * picks the source: 1 favorites, 2 wrong set, 3 and 4 the TestNetRank lists 1 and 2, 5 notes,
	 * anything else the TestNumberList of dbType. For flags 1, 2 and 5 a dbType of 0 takes every
	 * entry and other values filter on MainTestItem. Every query orders by QuestionType then
	 * QuestionId and adds the note and a MyFavorite column.
	 */
	public List loadExamQuestions(int dbType, int queryFlag, int numberOffset)
	{
		Cursor dbCursor = null;
	
		List examQstnList = new ArrayList();
		String strSql = "";
		if (queryFlag == 1)
		{
			if (dbType == 0)
			{
				// MyFavorite is the joined MyFavorite.QuestionId, so it holds the question id for
				// a favorite and is NULL otherwise.
				strSql = "SELECT " + ExamDatabase.testTable + ".* " + " ,"
						+ ExamDatabase.noteTable + "." + ExamDatabase.myNote + " ,"
						+ ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " as MyFavorite "
						+ "FROM " + ExamDatabase.testTable + " INNER JOIN "
						+ ExamDatabase.favoriteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " LEFT JOIN "
						+ ExamDatabase.noteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.noteTable + "."
						+ ExamDatabase.questionId + " ORDER BY "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionType
						+ "  ASC, " + ExamDatabase.testTable + "."
						+ ExamDatabase.questionId + "  ASC";
			}
			else
			{
				strSql = "SELECT " + ExamDatabase.testTable + ".* " + " ,"
						+ ExamDatabase.noteTable + "." + ExamDatabase.myNote + " ,"
						+ ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " as MyFavorite "
						+ "FROM " + ExamDatabase.testTable + " INNER JOIN "
						+ ExamDatabase.favoriteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " LEFT JOIN "
						+ ExamDatabase.noteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.noteTable + "."
						+ ExamDatabase.questionId + " WHERE "
						+ ExamDatabase.testTable + "." + ExamDatabase.mainTestItem
						+ " = " + dbType + " ORDER BY " + ExamDatabase.testTable + "."
						+ ExamDatabase.questionType + "  ASC, " + ExamDatabase.testTable
						+ "." + ExamDatabase.questionId + "  ASC";
			}

		} else if (queryFlag == 2)
		{
			if (dbType == 0)
			{
				strSql = "SELECT " + ExamDatabase.testTable + ".* " + " ,"
						+ ExamDatabase.noteTable + "." + ExamDatabase.myNote + " ,"
						+ ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " as MyFavorite "
						+ "FROM " + ExamDatabase.testTable + " INNER JOIN "
						+ ExamDatabase.wrongSetTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.wrongSetTable + "."
						+ ExamDatabase.questionId + " LEFT JOIN "
						+ ExamDatabase.noteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.noteTable + "."
						+ ExamDatabase.questionId + " LEFT JOIN "
						+ ExamDatabase.favoriteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " ORDER BY "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionType
						+ "  ASC, " + ExamDatabase.testTable + "."
						+ ExamDatabase.questionId + "  ASC";
			}
			else
			{
				strSql = "SELECT " + ExamDatabase.testTable + ".* " + " ,"
						+ ExamDatabase.noteTable + "." + ExamDatabase.myNote + " ,"
						+ ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " as MyFavorite "
						+ "FROM " + ExamDatabase.testTable + " INNER JOIN "
						+ ExamDatabase.wrongSetTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.wrongSetTable + "."
						+ ExamDatabase.questionId + " LEFT JOIN "
						+ ExamDatabase.noteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.noteTable + "."
						+ ExamDatabase.questionId + " LEFT JOIN "
						+ ExamDatabase.favoriteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " WHERE " + ExamDatabase.testTable
						+ "." + ExamDatabase.mainTestItem + " = " + dbType
						+ " ORDER BY " + ExamDatabase.testTable + "."
						+ ExamDatabase.questionType + "  ASC, "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "  ASC";
			}

		} else if (queryFlag == 3)
		{
			// The list goes through joinIdList, so only parsed numbers enter the IN clause;
			// favorites and notes are joined LEFT, so questions without either are kept.
			String testNumberList = getTestNetRankList(context, 1);
			testNumberList = "(" + joinIdList(testNumberList) + ")";
			strSql = "SELECT " + ExamDatabase.testTable + ".* " + " ,"
					+ ExamDatabase.noteTable + "." + ExamDatabase.myNote + " ,"
					+ ExamDatabase.favoriteTable + "."
					+ ExamDatabase.questionId + " as MyFavorite "
					+ "FROM " + ExamDatabase.testTable + " LEFT JOIN "
					+ ExamDatabase.favoriteTable + " ON "
					+ ExamDatabase.testTable + "." + ExamDatabase.questionId
					+ "=" + ExamDatabase.favoriteTable + "."
					+ ExamDatabase.questionId + " LEFT JOIN "
					+ ExamDatabase.noteTable + " ON " + ExamDatabase.testTable
					+ "." + ExamDatabase.questionId + "="
					+ ExamDatabase.noteTable + "." + ExamDatabase.questionId
					+ " WHERE " + ExamDatabase.testTable + "."
					+ ExamDatabase.questionId + " in " + testNumberList
					+ " ORDER BY " + ExamDatabase.testTable + "."
					+ ExamDatabase.questionType + "  ASC, "
					+ ExamDatabase.testTable + "." + ExamDatabase.questionId
					+ "  ASC";
		} else if (queryFlag == 4)
		{
			String testNumberList = getTestNetRankList(context, 2);
			testNumberList = "(" + joinIdList(testNumberList) + ")";
			strSql = "SELECT " + ExamDatabase.testTable + ".* " + " ,"
					+ ExamDatabase.noteTable + "." + ExamDatabase.myNote + " ,"
					+ ExamDatabase.favoriteTable + "."
					+ ExamDatabase.questionId + " as MyFavorite "
					+ "FROM " + ExamDatabase.testTable + " LEFT JOIN "
					+ ExamDatabase.favoriteTable + " ON "
					+ ExamDatabase.testTable + "." + ExamDatabase.questionId
					+ "=" + ExamDatabase.favoriteTable + "."
					+ ExamDatabase.questionId + " LEFT JOIN "
					+ ExamDatabase.noteTable + " ON " + ExamDatabase.testTable
					+ "." + ExamDatabase.questionId + "="
					+ ExamDatabase.noteTable + "." + ExamDatabase.questionId
					+ " WHERE " + ExamDatabase.testTable + "."
					+ ExamDatabase.questionId + " in " + testNumberList
					+ " ORDER BY " + ExamDatabase.testTable + "."
					+ ExamDatabase.questionType + "  ASC, "
					+ ExamDatabase.testTable + "." + ExamDatabase.questionId
					+ "  ASC";
		}
		else if (queryFlag == 5)
		{
			if (dbType == 0)
			{
				strSql = "SELECT " + ExamDatabase.testTable + ".* " + " ,"
						+ ExamDatabase.noteTable + "." + ExamDatabase.myNote + " ,"
						+ ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " as MyFavorite "
						+ "FROM " + ExamDatabase.testTable + " INNER JOIN "
						+ ExamDatabase.noteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.noteTable + "."
						+ ExamDatabase.questionId + " LEFT JOIN "
						+ ExamDatabase.favoriteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " ORDER BY "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionType
						+ "  ASC, " + ExamDatabase.testTable + "."
						+ ExamDatabase.questionId + "  ASC";
			}
			else
			{
				strSql = "SELECT " + ExamDatabase.testTable + ".* " + " ,"
						+ ExamDatabase.noteTable + "." + ExamDatabase.myNote + " ,"
						+ ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " as MyFavorite "
						+ "FROM " + ExamDatabase.testTable + " INNER JOIN "
						+ ExamDatabase.noteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.noteTable + "."
						+ ExamDatabase.questionId + " LEFT JOIN "
						+ ExamDatabase.favoriteTable + " ON "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "=" + ExamDatabase.favoriteTable + "."
						+ ExamDatabase.questionId + " WHERE " + ExamDatabase.testTable
						+ "." + ExamDatabase.mainTestItem + " = " + dbType
						+ " ORDER BY " + ExamDatabase.testTable + "."
						+ ExamDatabase.questionType + "  ASC, "
						+ ExamDatabase.testTable + "." + ExamDatabase.questionId
						+ "  ASC";
			}
		}
		else
		{
			// Same list and order as getQuestionIndexMap uses, so its positions line up with the
			// numbers assigned here.
			String strListQuestionNumber = getTestNumberList(context, dbType);
			String testNumberList = "(" + joinIdList(strListQuestionNumber) + ")";
			strSql = "SELECT " + ExamDatabase.testTable + ".* " + " ,"
					+ ExamDatabase.noteTable + "." + ExamDatabase.myNote + " ,"
					+ ExamDatabase.favoriteTable + "."
					+ ExamDatabase.questionId + " as MyFavorite "
					+ "FROM " + ExamDatabase.testTable + " LEFT JOIN "
					+ ExamDatabase.favoriteTable + " ON "
					+ ExamDatabase.testTable + "." + ExamDatabase.questionId
					+ "=" + ExamDatabase.favoriteTable + "."
					+ ExamDatabase.questionId + " LEFT JOIN "
					+ ExamDatabase.noteTable + " ON " + ExamDatabase.testTable
					+ "." + ExamDatabase.questionId + "="
					+ ExamDatabase.noteTable + "." + ExamDatabase.questionId
					+ " WHERE " + ExamDatabase.testTable + "."
					+ ExamDatabase.questionId + " in " + testNumberList
					+ " ORDER BY " + ExamDatabase.testTable + "."
					+ ExamDatabase.questionType + "  ASC, "
					+ ExamDatabase.testTable + "." + ExamDatabase.questionId
					+ "  ASC";
		}
		DatabaseHelper dbH = null;
		SQLiteDatabase db = null;
		try
		{
			dbH=DatabaseHelper.newInstance(context);
			db =dbH.getReadableDatabase();
			dbCursor = db.rawQuery(strSql, null);
			dbCursor.moveToFirst();
			// 题号从 numberOffset + 1 开始
			int tempCount = numberOffset;
			// Example: numberOffset 20 numbers the first row 21 and the third 23; tempCount
			// advances once per row at the end of the loop.
			while (!dbCursor.isAfterLast())
			{
				Question examQuestion = new Question();
				examQuestion.number = tempCount + 1;
				examQuestion.dbType = dbType;
				int QuestionID = dbCursor.getInt(dbCursor
						.getColumnIndex(ExamDatabase.questionId));
				examQuestion.topicId = QuestionID;
				int subNumber = dbCursor.getInt(dbCursor
						.getColumnIndex(ExamDatabase.subQuestionId));
				examQuestion.sortOrder = subNumber;
				int mainID = dbCursor.getInt(dbCursor
						.getColumnIndex(ExamDatabase.mainTestItem));
				examQuestion.mainTestItem = mainID;
				String questionType = dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.questionType));
				String questionTitle = dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.testSubject));
				questionTitle = ExamDatabase.hexToUtf8(questionTitle);
				examQuestion.subheading = questionTitle;
				String questionLabel = dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.preTestSubject));
				String commonSubject = dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.commonTestSubject));
				examQuestion.rightAnswer = dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.questionAnswer));
				String note = dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.myNote));
				// The analysis field receives the user's note from MyNote, while the decoded
				// Analysis column goes into questionAnalysis further down.
				examQuestion.analysis = note;
				int itemFavorite = dbCursor.getInt(dbCursor
						.getColumnIndex("MyFavorite"));
				examQuestion.favoriteId = itemFavorite;
				int notesNum = dbCursor.getInt(dbCursor
						.getColumnIndex(ExamDatabase.notesNum));
					examQuestion.noteCount = notesNum;
				int wrongsNum = dbCursor.getInt(dbCursor
						.getColumnIndex(ExamDatabase.wrongsNum));
					examQuestion.wrongCount = wrongsNum;
				int count = dbCursor.getInt(dbCursor
						.getColumnIndex(ExamDatabase.allDosNum));
					examQuestion.doneCount = count;
				count = dbCursor.getInt(dbCursor
						.getColumnIndex(ExamDatabase.allFavoritesNum));
					examQuestion.favoriteCount = count;
				// Type E questions get the fixed text 见解析 as right answer in place of the stored
				// value.
				if (questionType.compareTo("E") == 0)
				{
					examQuestion.rightAnswer = "见解析";
				}
				List tempOptionList = new ArrayList();
				List tempLayoutList = new ArrayList();
				// Type V keeps its options in answerA separated by '@'. Element 0 is skipped and
				// the rest are labelled A., B. and so on in order. Example: decoded 'x@p@q' gives
				// 'A.p' and 'B.q'.
				if (questionType.compareTo("V") == 0)
				{
					String optionA = dbCursor.getString(dbCursor
							.getColumnIndex(ExamDatabase.answerA));
					optionA = ExamDatabase.hexToUtf8(optionA);
					String anList[] = optionA.split("@");
					tempOptionList = new ArrayList();
					for (int i = 1; i < anList.length; i++)
					{
						String strDescribe = "";
						char s = (char) (i - 1 + 'A');
						strDescribe = String.valueOf(s) + ".";
						strDescribe = strDescribe + anList[i];
						tempOptionList.add(strDescribe);
					}
				}else if (questionType.compareTo("F") == 0)
				{
					tempOptionList.add("A.对");
					tempOptionList.add("B.错");
				}
				else
				{
					// Other types use the five option columns. An option that decodes to '',
					// 'none' or its own letter plus '.none' is left out, and the rest keep their
					// own letter. Example: with C decoding to 'none', the list holds A, B, D and
					// E.
					tempOptionList = new ArrayList();
					String optionA = dbCursor.getString(dbCursor
							.getColumnIndex(ExamDatabase.answerA));
					optionA = ExamDatabase.hexToUtf8(optionA);
					if (optionA.compareTo("") != 0 && optionA.compareTo("none")!= 0 && optionA.compareTo("A.none")!= 0)
					{
						optionA = "A." + optionA;
						tempOptionList.add(optionA);
					}
					String optionB = dbCursor.getString(dbCursor
							.getColumnIndex(ExamDatabase.answerB));
					optionB = ExamDatabase.hexToUtf8(optionB);
					if (optionB.compareTo("") != 0 && optionB.compareTo("none")!= 0&&optionB.compareTo("B.none")!= 0)
					{
						optionB = "B." + optionB;
						tempOptionList.add(optionB);
					}
					String optionC = dbCursor.getString(dbCursor
							.getColumnIndex(ExamDatabase.answerC));
					optionC = ExamDatabase.hexToUtf8(optionC);
					if (optionC.compareTo("") != 0 &&optionC.compareTo("none")!= 0&& optionC.compareTo("C.none")!= 0 )
					{
						optionC = "C." + optionC;
						tempOptionList.add(optionC);
					}
					String optionD = dbCursor.getString(dbCursor
							.getColumnIndex(ExamDatabase.answerD));
					optionD = ExamDatabase.hexToUtf8(optionD);
					if (optionD.compareTo("") != 0 && optionD.compareTo("none")!= 0&&optionD.compareTo("D.none")!= 0)
					{
						optionD = "D." + optionD;
						tempOptionList.add(optionD);
					}
					String optionE = dbCursor.getString(dbCursor
							.getColumnIndex(ExamDatabase.answerE));
					optionE = ExamDatabase.hexToUtf8(optionE);
					if (optionE.compareTo("") != 0 && optionE.compareTo("none")!= 0&&optionE.compareTo("E.none")!= 0)
					{
						optionE = "E." + optionE;
						tempOptionList.add(optionE);
					}
				}

				examQuestion.options = tempOptionList;
				examQuestion.optionViews = tempLayoutList;
				
			
				examQuestion.testAnswer = dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.myTestAnswer));
			
				examQuestion.practiceAnswer = dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.myPracticeAnswer));
		
				String strAnalysis = dbCursor.getString(dbCursor
						.getColumnIndex(ExamDatabase.analysisText));
				strAnalysis = ExamDatabase.hexToUtf8(strAnalysis);
				examQuestion.questionAnalysis = strAnalysis;
				
			
				// For types B, C and V a CommonTestSubject longer than 8 characters, measured
				// before decoding, marks a shared stem: it is decoded, stored in remark and placed
				// in the stem. Shorter values are not shown. Only B and V stems carry a header in
				// 【】.
				if (questionType.compareTo("B") == 0)
				{
					if (commonSubject.length() > 8)
					{
						// 是复合式题
						commonSubject = ExamDatabase.hexToUtf8(commonSubject);
						examQuestion.remark = commonSubject;
						if (commonSubject.compareTo("") != 0)
						{
							commonSubject += "\n";
						}
						// Example with number 23: '【配伍选择题】', a newline and '23. ', then the shared
						// stem and a newline, then the label, '. ' and the title.
						examQuestion.stem = "【配伍选择题】\n" + String.valueOf(tempCount+1) + ". " + commonSubject + questionLabel + ". "  + questionTitle;

					}
					else
					{
						examQuestion.stem = "【配伍选择题" + questionLabel + "】\n" +String.valueOf(tempCount+1) + ". " + questionTitle;

					}
					
					// For types B and C a one-letter right answer gives single choice and a longer
					// one multiple choice.
					if (examQuestion.rightAnswer.length() == 1)
					{
						examQuestion.type = QuestionType.SINGLE_CHOICE;
					}
					else
					{
						examQuestion.type = QuestionType.MULTIPLE_CHOICE;
					}
				}
				else if (questionType.compareTo("C") == 0)
				{
					if (commonSubject.length() > 8)
					{
						// 是复合式题
						commonSubject = ExamDatabase.hexToUtf8(commonSubject);
						examQuestion.remark = commonSubject;

						if (commonSubject.compareTo("") != 0)
						{
							commonSubject += "\n";
						}
						if (questionLabel.compareTo("") != 0)
						{
							questionLabel += "\n";
						}
						examQuestion.stem = questionLabel + String.valueOf(tempCount + 1) + ". " + commonSubject+ questionTitle;

					}
					else
					{
						// Without a shared stem the label and a newline come first even when the
						// label is empty.
						examQuestion.stem = questionLabel + "\n" + String.valueOf(tempCount + 1) + ". " + questionTitle;

					}

					if (examQuestion.rightAnswer.length() == 1)
					{
						examQuestion.type = QuestionType.SINGLE_CHOICE;//单项选择题，共享题干
					}
					else
					{
						examQuestion.type = QuestionType.MULTIPLE_CHOICE;// 多项选择题，共享题干
					}
				} else if (questionType.compareTo("V") == 0)
				{
					if (commonSubject.length() > 8)
					{
						// 是复合式题
						commonSubject = ExamDatabase.hexToUtf8(commonSubject);
						examQuestion.remark = commonSubject;
						if (commonSubject.compareTo("") != 0)
						{
							commonSubject += "\n";
						}
						examQuestion.stem = "【案例分析题】\n" + String.valueOf(tempCount + 1) + ". " + commonSubject+ questionLabel + ". " +questionTitle;


					}
					else
					{
						examQuestion.stem = "【案例分析题" + questionLabel + "】\n" + String.valueOf(tempCount + 1) + ". " + questionTitle;

					}

					// Type V is always multiple choice, whatever the length of its right answer.
					examQuestion.type = QuestionType.MULTIPLE_CHOICE;
				} else if (questionType.compareTo("E") == 0)
				{
					if (questionLabel.compareTo("") != 0)
					{
						questionLabel += "\n";
					}
					examQuestion.stem = questionLabel + String.valueOf(tempCount + 1) + ". " + questionTitle;

					examQuestion.type = QuestionType.ANALYSIS;
				}
				else
				{
					if (questionLabel.compareTo("") != 0)
					{
						questionLabel += "\n";
					}
					examQuestion.stem = questionLabel + String.valueOf(tempCount + 1) + ". " + questionTitle;
					
					examQuestion.type = QuestionType.SINGLE_CHOICE;
				}
				// Type D has gone through the default branch above, so this replaces its
				// single-choice type after the stem is built.
				if (questionType.compareTo("D") == 0)
					examQuestion.type = QuestionType.MULTIPLE_CHOICE;
				examQstnList.add(examQuestion);
				tempCount++;
				dbCursor.moveToNext();
			}
		}
		finally
		{
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (dbH != null)
			{
				dbH.close();
			}
		}

		return examQstnList;
	}






	
	/**
	 * Opens the instance's database through DatabaseHelper.getInstance, falling back to a readable
	 * database when getWritableDatabase throws. It does not take dbLock.
	 */
	@Deprecated
	public void openDatabase()
	{
		dbHelper=DatabaseHelper.getInstance(context);
		try{
			database=dbHelper.getWritableDatabase();
		}catch(Exception e)
		{
			e.printStackTrace();
			database=dbHelper.getReadableDatabase();
			
		}
		
	}
	/**
	 * Closes the database opened by openDatabase and then the helper; openDatabase must have run
	 * first, since database is used without a null check.
	 */
	@Deprecated
    public void closeDatabase()
    {
    	database.close();
    	if(dbHelper!=null)
    	{
    		dbHelper.close(); 
    	} 
    }

}
