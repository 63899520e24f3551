/*
 * Syncs the local exam database with the exam server in both directions. Upward, it sends pending
 * favorite, wrong-question, correct-answer and note changes. Downward, it pulls answers, notes and
 * favorites and downloads resource and version files. Most work is handed to AsyncTasks or
 * Runnables in this package, which receive this instance and use its context and the static
 * restTemplate. Callers pass their own Handler to receive progress messages, while the internal
 * SyncHandler field serves the download requesters and the avatar flow.
 */
package com.tellenix.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.AccountInfo;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.PracticeInfo;
import com.tellenix.data.ProgressInfo;
import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.util.DataRequester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class SyncManager {

	protected Context context;
	/**
	 * This field is static and shared by every SyncManager and by every task that reads
	 * SyncManager.restTemplate, so settings made in any constructor apply to all of them.
	 */
	final static RestTemplate restTemplate = new RestTemplate();
	/**
	 * The what value that SyncHandler acts on.
	 */
	static final int MSG_AVATAR_PATH = 10;
	private final static int FAVORITE_LIST = 1;

	public SyncManager(Context context) {
		this.context = context;
		
		// Requests use the Jackson converter and a connect timeout
		if (restTemplate.getMessageConverters().isEmpty())// 共用的RestTemplate只加一次，否则每次都多一个转换器，Accept头越来越长
			restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		// The cast relies on the template keeping Spring's default SimpleClientHttpRequestFactory;
		// the 8000 ms connect timeout is applied again on every construction.
		SimpleClientHttpRequestFactory requestFactory = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();
		requestFactory.setConnectTimeout(8000);
	}

	/**
	 * Returns how many upload tasks were started. It returns 0 without uploading anything when the
	 * DataBaseTest table lacks the MainTestItem column or the user is the hard-coded name checked
	 * below.
	 */
	public int syncAll(Handler handler) {//在后台同步数据
		if (ExamDatabase.tableHasColumn(context, "DataBaseTest", "MainTestItem")) {
			UserAccount account = UserAccount.getInstance().load(context);
			if (account.userName.compareTo("guestJiJinXiaoShou") == 0) {
				return 0;
			}
			
			List<PracticeInfo> uploads = ExamDatabase.getUserInfoUploads(context);
			List<PracticeInfo> notes = new ArrayList<PracticeInfo>();
			String questionFavoriteIds = "";
			String removedFavoriteIds = "";
			String removedWrongIds = "";
			String questionWrongIds = "";
			String rightIds = "";
			// Groups pending rows by getInfoTable. Table 1 (favorites) and table 3 (wrong
			// questions) are each split by operFlag: 1 goes to the upload method and any other
			// value goes to the matching remove method. Table 2 rows are kept as note objects,
			// table 4 rows are correct answers, and other tables are skipped. IDs are joined with
			// a trailing '#', so ids 12 and 40 become "12#40#".
			for (int i = 0; i < uploads.size(); i++) {
				if (uploads.get(i).getInfoTable() == 1) {
					if (uploads.get(i).getOperFlag() == 1) {
						questionFavoriteIds += uploads.get(i).getQuestionId();
						questionFavoriteIds += "#";
					} else {
						removedFavoriteIds += uploads.get(i).getQuestionId();
						removedFavoriteIds += "#";
					}
				} else if(uploads.get(i).getInfoTable() == 3){
					if (uploads.get(i).getOperFlag() == 1) {
						questionWrongIds += uploads.get(i).getQuestionId();
						questionWrongIds += "#";
					} else {
						removedWrongIds += uploads.get(i).getQuestionId();
						removedWrongIds += "#";
					}
				}else if(uploads.get(i).getInfoTable() == 2){
					notes.add(uploads.get(i));
				}else if(uploads.get(i).getInfoTable() == 4){
					rightIds += uploads.get(i).getQuestionId();
					rightIds += "#";
				}
			}

			// Each non-empty group adds one to the count. For example, two new favorites plus one
			// note, with no pending schedules, gives 2.
			int taskCount = 0;
			if (questionFavoriteIds.compareTo("") != 0) {
				taskCount++;
				uploadFavoriteIds(questionFavoriteIds, handler);
			}
			if (removedFavoriteIds.compareTo("") != 0) {
				taskCount++;
				removeFavoriteIds(removedFavoriteIds, handler);
			}
			if (questionWrongIds.compareTo("") != 0) {
				taskCount++;
				uploadWrongIds(questionWrongIds, handler);
			}
			if (removedWrongIds.compareTo("") != 0) {
				taskCount++;
				removeWrongIds(removedWrongIds, handler);
			}
			if (rightIds.compareTo("") != 0) {
				taskCount++;
				uploadRightIds(rightIds, handler);
			}
			if (notes.size() > 0) {
				taskCount++;
				uploadNotes(notes, handler);
			}
			// Adds one for each UploadAnswersTask that syncPendingQuestions launches.
			taskCount += syncPendingQuestions(handler);
			return taskCount;
		}
		return 0;
	}

	public void uploadNotes(List<PracticeInfo> notes, Handler handler) {
		new PutMyNotesTask(this, handler).execute(notes);
	}

	/**
	 * The second argument to UploadUserInfoTask selects the operation: 1 adds favorites, 2 removes
	 * favorites, 3 adds wrong ids, 4 removes wrong ids, and 5 sends correct ids, matching how
	 * syncAll groups the rows.
	 */
	public void uploadFavoriteIds(String ids, Handler handler) {
		new UploadUserInfoTask(this, handler).execute(ids, "1");
	}

	public void removeFavoriteIds(String ids, Handler handler) {
		new UploadUserInfoTask(this, handler).execute(ids, "2");
	}

	public void uploadWrongIds(String ids, Handler handler) {
		new UploadUserInfoTask(this, handler).execute(ids, "3");
	}

	public void removeWrongIds(String ids, Handler handler) {
		new UploadUserInfoTask(this, handler).execute(ids, "4");
	}

	public void uploadRightIds(String ids, Handler handler) {
		new UploadUserInfoTask(this, handler).execute(ids, "5");
	}

	/**
	 * Launches one UploadAnswersTask per stored schedule type, each parsed with Integer.valueOf,
	 * and returns the number of types. A non-numeric entry throws NumberFormatException and stops
	 * the loop before the later tasks start.
	 */
	public int syncPendingQuestions(Handler handler) {
		List<String> records = ExamDatabase.getScheduleTypes(context);
		for (int i = 0; i < records.size(); i++) {
			new UploadAnswersTask(this, handler).execute(Integer.valueOf(records.get(i)));
		}
		return records.size();
	}

	public void syncRecords(Handler handler, boolean deleteOnSuccess) {//更新学习记录
		// LearnTimeUploadTask runs on a plain thread, and deleteOnSuccess is passed through
		// unchanged.
		new Thread(new LearnTimeUploadTask(this, deleteOnSuccess, handler)).start();
	}

	/**
	 * Skips the fetch for the same hard-coded user name that syncAll skips, and calls
	 * fetchTestSchedule for every other user.
	 */
	public void fetchScheduleIfMember(Handler handler, int category) {
		UserAccount user = UserAccount.getInstance().load(context);
		if (user.userName.compareTo("guestJiJinXiaoShou") != 0) {
			fetchTestSchedule(handler, category);
		}
	}

	/**
	 * Uses list type 2, where fetchFavorites passes FAVORITE_LIST (1); fetchTopWrongs and
	 * fetchTopFavorites pair the same two values with GetNewFavoriteTask.
	 */
	public void fetchWrongSet(Handler handler) {
		new GetMyFavoriteTask(this, handler).execute(2);
	}

	public void fetchFavorites(Handler handler) {
		new GetMyFavoriteTask(this, handler).execute(FAVORITE_LIST);
	}

	public void fetchTopFavorites() {
		new GetNewFavoriteTask(this).execute(FAVORITE_LIST);
	}

	public void fetchTopWrongs() {
		new GetNewFavoriteTask(this).execute(2);
	}

	/**
	 * updateMyAnswers returns the last question id it wrote, and the category's index map turns
	 * that id into a position. That position is stored as a string in the category's current-index
	 * field. When the map is null, only the answers are written.
	 */
	void saveFetchedAnswers(List answers, int category) {
		int lastQuestionId = ExamDatabase.updateMyAnswers(context, answers);
		Map<Integer, Integer> indexMap = ExamDatabase.getQuestionIndexMap(context, category);
		if (indexMap != null) {
			ExamDatabase.updateMemCurIndexField(context, category, 0, String.valueOf(indexMap.get(lastQuestionId)), "0");
			indexMap.get(lastQuestionId);
		}
	}

	// 将服务器返回的笔记记录写入数据库：Status为1时保存，为0时更新状态
	void saveFetchedNotes(List list) {
		// The casts assume QuestionID is a numeric string, Favorite and Status are Integers, and
		// Time is a Long. A mismatch throws and stops the loop, leaving the earlier rows already
		// written. Status values other than 0 and 1 are ignored.
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			ProgressInfo note = new ProgressInfo();
			note.setQuestionId(Integer.valueOf((String) map.get("QuestionID")).intValue());
			note.setFavorite(((Integer) map.get("Favorite")).intValue());
			note.setContent((String) map.get("Content"));
			note.setTimeDate(((Long) map.get("Time")).longValue());
			int status = (Integer) map.get("Status");
			if (status == 1) {
				ExamDatabase.saveNoteRecord(context, note);
			} else if (status == 0) {
				ExamDatabase.deleteNote(context, note.getQuestionId(), false);
			}
		}
	}

	public void fetchNewNotes(Handler handler) {
		Long maxTime = ExamDatabase.getMaxNoteTimeDate(context);
		// The newest stored note time is the only argument handed to GetMyNoteTask.
		new GetMyNoteTask(this, handler).execute(maxTime);
	}

	public void fetchTestSchedule(Handler handler, int category) {
		// Runs on a new thread rather than as an AsyncTask, so FetchTestScheduleTask reports back
		// only through handler messages 10000 and 10001.
		new Thread(new FetchTestScheduleTask(this, handler, category)).start();
	}

	public void fetchAvatar() {
		new AvatarPathTask(this).execute();
	}

	public void fetchChapterInfo(Handler handler) {
		// 创建线程，获取章节信息
		new Thread(new FetchChapterInfoTask(this, handler)).start();
	}

	/**
	 * Uses the internal SyncHandler field rather than a caller's handler, and uses the application
	 * context rather than this.context.
	 */
	public void downloadResources() {
		if (!new File(ExamUtil.currentStoragePath).exists()) {
			ExamUtil.initStoragePath(CustomApplication.appContext);
		}
		// 删除版本文件
		File file = new File(ExamUtil.currentStoragePath + "/Resource/" + ExamUtil.versionFileName);
		// The old version file is removed before the request, so any file left at that path
		// afterwards was written by this download.
		if (file.exists()) {
			file.delete();
		}

		// 下载版本文件
		DataRequester loader = new DataRequester(CustomApplication.appContext, handler);
		loader.createRequest(ExamUtil.versionFileUrl, ExamUtil.currentStoragePath + "/Resource/" + ExamUtil.versionFileName,
				new ResourceDownloadCallback(
						this));
	}

	public void downloadFilesArchive() {
		if (!new File(ExamUtil.currentStoragePath).exists()) {
			ExamUtil.initStoragePath(CustomApplication.appContext);
		}
		DataRequester loader = new DataRequester(CustomApplication.appContext, handler);
		// The products file goes directly under currentStoragePath, joined with no separator,
		// while the version file goes into the "/Resource/" subfolder.
		loader.createRequest(ExamUtil.productsFileUrl, ExamUtil.currentStoragePath + ExamUtil.productsFileName,
				new ServerDownloadCallback(this));

	}

	/**
	 * SyncHandler reads this value when MSG_AVATAR_PATH arrives; because it is static, the last
	 * value set is shared across all instances.
	 */
	static String avatarUrl;
	Socket socket;
	/**
	 * Created during field initialization, before the constructor body runs. Handler's no-argument
	 * constructor binds it to the constructing thread's Looper, so a SyncManager must be built on
	 * a thread that has one.
	 */
	Handler handler = new SyncHandler(this);

	public void resetAnswers(Handler handler, int category) {
		// 连接网络，获取每个考试请求
		ResetAnswersTask task = new ResetAnswersTask(this, handler);
		// Passes the caller's handler and the category to ResetAnswersTask.
		task.execute(category);
	}

	/**
	 * Writes the bitmap as PNG to cacheDir/userName plus userIconSuffix, the same path
	 * loadCachedBitmap reads, then sends message 1 to the internal SyncHandler. PNG is lossless,
	 * so the quality value of 100 has no effect.
	 */
	public void saveCachedBitmap(final String strContents, final Bitmap bmp) throws IOException {
		// 按照用户名进行命名
		UserAccount user = UserAccount.getInstance().load(context);
		String path = context.getCacheDir() + "/" + user.userName + ExamUtil.userIconSuffix;
		File file = new File(path);
		if (!file.exists()) {
			// Only the parent directory is created here. createNewFile leaves an existing file in
			// place, and FileOutputStream then truncates it before the new image is written.
			file.getParentFile().mkdir();
		}
		File myCaptureFile = new File(path);
		// 创建文件
		myCaptureFile.createNewFile();
		FileOutputStream bos = null;
		try {
			bos = new FileOutputStream(myCaptureFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		try {
			bos.flush();
			bos.close();
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static Bitmap loadCachedBitmap(Context context) {
		UserAccount user = UserAccount.getInstance().load(context);
		String path = context.getCacheDir() + "/" + user.userName + ExamUtil.userIconSuffix;
		File file = new File(path);
		// Returns null when no cached file exists for the current user, and
		// BitmapFactory.decodeFile also returns null if the file cannot be decoded.
		if (file.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			return BitmapFactory.decodeFile(path, opts);
		} else
			return null;
	}

	/**
	 * The three deprecated methods each run an FTP download on a plain thread, and their listeners
	 * refresh the category version or reload chapter data when the file arrives.
	 */
	@Deprecated
	public void downloadResourceArchive() {
		new Thread(new ResourceDownloadTask(this)).start();
	}

	@Deprecated
	public void downloadPatchArchive() {
		new Thread(new PatchDownloadTask(this)).start();
	}

	@Deprecated
	public void downloadUpdatePackage() {
		new Thread(new FilesDownloadTask(this)).start();
	}

	/**
	 * Serializes each answer record as one JSON object with question id, sub-question id and
	 * answer, with kstype fixed to "2". An empty list gives "[]", and a JSONException makes the
	 * method return null.
	 */
	public static String buildAnswerJson(List<AccountInfo> records) {
		try {
			JSONArray array = new JSONArray();
			AccountInfo current;
			for (int i = 0, count = records.size(); i < count; i++) {
				current = records.get(i);
				JSONObject query = new JSONObject();
				query.put("questionId", current.getQuestionId());
				query.put("questionBId", current.getSubQuestionId());
				query.put("ansow", current.getAnswer());
				query.put("kstype", "2");
				array.put(query);
			}
			return array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds one JSON object per note, with the question id converted to a string, plus its
	 * operFlag and note text; a JSONException makes the method return null.
	 */
	public static String buildNoteJson(List<PracticeInfo> records) {
		try {
			JSONArray array = new JSONArray();
			PracticeInfo current;
			for (int i = 0, count = records.size(); i < count; i++) {
				current = records.get(i);
				String id = String.valueOf(current.getQuestionId());
				int operFlag = current.getOperFlag();
				String content = current.getNote();
				JSONObject query = new JSONObject();
				query.put("QuestionId", id);
				query.put("OperFlag", operFlag);
				query.put("MyNote", content);
				array.put(query);
			}
			return array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
