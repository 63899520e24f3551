package com.tellenix.video.util;

import android.content.Context;

import com.tellenix.video.bean.DownloadRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载记录：以视频标题为键，保存在应用目录的downloadinfo文件中
 */
public class ActivityInitializer {

	private static File file;
	private static Map<String, DownloadRecord> records;

	// 读取保存的下载记录
	@SuppressWarnings("unchecked")
	public static synchronized void init(Context context) {
		// A missing or unreadable file leaves an empty map. The next save then overwrites the file
		// with only the records added since.
		file = new File(context.getFilesDir(), "downloadinfo");
		records = new LinkedHashMap<String, DownloadRecord>();
		if (file.exists()) {
			try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fileIn)) {
				records = (Map<String, DownloadRecord>) in.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lazily loads on first use. It is not synchronized itself, and every caller shown is.
	 */
	private static Map<String, DownloadRecord> records(Context context) {
		if (records == null) {
			init(context);
		}
		return records;
	}

	public static synchronized DownloadRecord findRecord(String title, Context context) {
		return records(context).get(title);
	}

	public static synchronized void addRecord(DownloadRecord record, Context context) {
		// A record with the same title replaces the earlier one. Each add rewrites the whole file.
		records(context).put(record.getTitle(), record);
		saveRecords();
	}

	public static synchronized List<DownloadRecord> getRecords(Context context) {
		// Returns a copy, so callers can iterate it after the lock is released.
		return new ArrayList<DownloadRecord>(records(context).values());
	}

	// 记录有变化时保存
	public static synchronized void saveRecords() {
		try (FileOutputStream fileOut = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
			out.writeObject(records);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
