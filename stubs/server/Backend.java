// Stand-in for the app's backend: its data, kept in memory (accounts and device bindings, charge codes, favourites,
// wrong and right sets, notes and their praises, exam answers, scores, study time, feedback, messages, avatars,
// scan-login tokens) and the rules that compute every reply of the socket protocol and the HTTP endpoints from it.
// Tests prepare and read this data through StandInServer.
package server;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Backend {

	static final String VIP_CODE = "VIP", THIRTY_YUAN_CODE = "THIRTY";

	static final class User {
		final String name;
		String password, deviceKey;
		boolean vip, thirtyCardUsed;
		int balance, unbindsLeft = 3;
		byte[] avatar;
		final Set<Long> favorites = new LinkedHashSet<Long>(), wrongs = new LinkedHashSet<Long>(), rights = new LinkedHashSet<Long>();
		final Map<Long, Note> notes = new LinkedHashMap<Long, Note>();
		/** chapter → "questionId/questionBId/kstype" → the answer as uploaded */
		final Map<String, Map<String, Map<String, String>>> answers = new HashMap<String, Map<String, Map<String, String>>>();
		final List<String> learnTimes = new ArrayList<String>(), messages = new ArrayList<String>();

		User(String name, String password, String deviceKey) {
			this.name = name;
			this.password = password;
			this.deviceKey = deviceKey;
		}
	}

	static final class Note {
		String content;
		long time;
		int status;
		final Set<String> praisers = new HashSet<String>();
	}

	final QuestionBank bank;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> codes = new HashMap<String, String>();
	/** paper id → user → latest score */
	final Map<String, Map<String, Integer>> scores = new HashMap<String, Map<String, Integer>>();
	final List<String> feedback = new ArrayList<String>();
	/** scan-login token → user who logged in with it ("" while unused) */
	final Map<String, String> scanTokens = new HashMap<String, String>();
	String appVersion = "";
	/** while true the video catalogue is empty (课程视频内容更新中) */
	boolean videosUpdating;
	private long lastTime;

	Backend(QuestionBank bank) {
		this.bank = bank;
	}

	/** The account, if the password and the bound device key match. */
	User auth(String name, String password, String deviceKey) {
		User user = users.get(name);
		return user != null && user.password.equals(password) && deviceKey.equals(user.deviceKey) ? user : null;
	}

	/** The account, if the device key is the one it is bound to. */
	User device(String name, String deviceKey) {
		User user = users.get(name);
		return user != null && deviceKey != null && deviceKey.equals(user.deviceKey) ? user : null;
	}

	/** A strictly increasing server time in milliseconds. */
	long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	String login(String name, String password, String deviceKey) {
		User user = users.get(name);
		if (name.equals("guestJiJinXiaoShou"))
			return "TRUE"; // 共用的游客账号，任何手机都可登录
		if (user == null)
			return "NOUSER";
		if (user.deviceKey == null && user.password.equals(password))
			user.deviceKey = deviceKey; // 解绑后的账号绑定到登录的手机
		return auth(name, password, deviceKey) == null ? "FALSE" : user.vip ? "VIP9" : "TRUE";
	}

	String register(String name, String password, String deviceKey) {
		if (users.containsKey(name))
			return "USERHAVEEXIST";
		users.put(name, new User(name, password, deviceKey));
		return "USERSUCCESSES";
	}

	String charge(User user, String code) {
		if (user == null)
			return "INVALIDUSER@@";
		if (user.vip)
			return "BEENVIPUSER@@";
		String kind = codes.get(code);
		if (kind == null)
			return "INVALIDCHARGEID@@";
		if (kind.equals(THIRTY_YUAN_CODE)) {
			if (user.thirtyCardUsed)
				return "BEENTHIRTYCARD@@";
			codes.remove(code);
			user.thirtyCardUsed = true;
			user.balance += 30;
			return "THIRTYCARD@@";
		}
		codes.remove(code);
		user.vip = true;
		return "RIGHTRESULT@@";
	}

	/** "myRank#n(0-50)#n(51-60)#n(61-70)#n(71-80)#n(81-90)#n(91-100)@@" over the recorded scores of a paper. */
	String ranking(String name, String password, String paper, String credit, boolean record) {
		User user = users.get(name);
		if (user == null || !user.password.equals(password))
			return "@@";
		if (!scores.containsKey(paper))
			scores.put(paper, new HashMap<String, Integer>());
		Map<String, Integer> paperScores = scores.get(paper);
		int score = Integer.parseInt(credit.trim());
		if (record)
			paperScores.put(name, score);
		if (paperScores.containsKey(name))
			score = paperScores.get(name);
		int rank = 1;
		int[] bands = new int[6];
		for (int other : paperScores.values()) {
			if (other > score)
				rank++;
			bands[other <= 50 ? 0 : Math.min(5, (other - 41) / 10)]++;
		}
		StringBuilder reply = new StringBuilder().append(rank);
		for (int band : bands)
			reply.append('#').append(band);
		return reply.append("@@").toString();
	}

	/** The question ids most often in the users' favourites (wrong sets), most first: "id#id#...#@@". */
	String hotList(boolean wrongs) {
		final Map<Long, Integer> counts = new TreeMap<Long, Integer>();
		for (User user : users.values())
			for (Long id : wrongs ? user.wrongs : user.favorites)
				counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
		List<Long> ids = new ArrayList<Long>(counts.keySet());
		Collections.sort(ids, (a, b) -> counts.get(b) - counts.get(a));
		StringBuilder reply = new StringBuilder();
		for (Long id : ids.subList(0, Math.min(20, ids.size())))
			reply.append(id).append('#');
		return reply.length() == 0 ? "" : reply.append("@@").toString();
	}

	/** Per-question counts over all users for the questions of an item or test. */
	List<Map<String, Object>> questionStats(int number) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Long id : bank.ids.get(number)) {
			int notes = 0, favorites = 0, wrongs = 0, dos = 0;
			for (User user : users.values()) {
				Note note = user.notes.get(id);
				notes += note != null && note.status == 1 ? 1 : 0;
				favorites += user.favorites.contains(id) ? 1 : 0;
				wrongs += user.wrongs.contains(id) ? 1 : 0;
				dos += user.wrongs.contains(id) || user.rights.contains(id) || answered(user, id) ? 1 : 0;
			}
			Map<String, Object> stats = new LinkedHashMap<String, Object>();
			stats.put("questionId", String.valueOf(id));
			stats.put("notes", notes);
			stats.put("favorites", favorites);
			stats.put("wrongs", wrongs);
			stats.put("dos", dos);
			list.add(stats);
		}
		return list;
	}

	private static boolean answered(User user, Long id) {
		for (Map<String, Map<String, String>> chapter : user.answers.values())
			for (Map<String, String> answer : chapter.values())
				if (answer.get("questionId").equals(String.valueOf(id)))
					return true;
		return false;
	}

	/** Stores an uploaded answer {"questionId","questionBId","ansow","kstype"} of a chapter. */
	void putAnswer(User user, String chapter, Map<String, String> answer) {
		if (!user.answers.containsKey(chapter))
			user.answers.put(chapter, new LinkedHashMap<String, Map<String, String>>());
		user.answers.get(chapter).put(answer.get("questionId") + "/" + answer.get("questionBId") + "/" + answer.get("kstype"), answer);
	}

	List<Map<String, String>> answers(User user, String chapter, String kstype) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (user != null && user.answers.containsKey(chapter))
			for (Map<String, String> answer : user.answers.get(chapter).values())
				if (answer.get("kstype").equals(kstype))
					list.add(answer);
		return list;
	}

	void resetAnswers(User user, String chapter, String kstype) {
		for (Map<String, String> answer : answers(user, chapter, kstype))
			user.answers.get(chapter).values().remove(answer);
	}

	/** Adds (operFlag 1) or deletes (2) a user's note on a question. */
	void putNote(User user, long questionId, int operFlag, String content, long time) {
		Note note = user.notes.get(questionId);
		if (note == null)
			user.notes.put(questionId, note = new Note());
		note.content = content;
		note.status = operFlag == 2 ? 0 : 1;
		note.time = time;
	}

	/** A user's notes changed after the given time, in the shape of note/user/{u}.do. */
	List<Map<String, Object>> notesSince(User user, long time) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Long, Note> entry : user.notes.entrySet()) {
			Note note = entry.getValue();
			if (note.time > time) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("QuestionID", String.valueOf(entry.getKey()));
				item.put("Favorite", note.praisers.size());
				item.put("Content", note.content);
				item.put("Time", note.time);
				item.put("Status", note.status);
				list.add(item);
			}
		}
		return list;
	}

	/** Every user's live note on a question, newest first, as the question's comment list seen by a user. */
	List<Map<String, Object>> comments(long questionId, String viewer) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (User user : users.values()) {
			Note note = user.notes.get(questionId);
			if (note == null || note.status != 1 || note.content.isEmpty())
				continue;
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("Content", note.content);
			item.put("Username", user.name);
			item.put("QuestionID", String.valueOf(questionId));
			item.put("hideUsername", user.name.length() > 7
					? user.name.substring(0, 3) + "****" + user.name.substring(user.name.length() - 4) : user.name.charAt(0) + "***");
			item.put("TIME", note.time);
			item.put("img", user.avatar == null ? "default" : "/member/avatar/" + user.name + ".jpg");
			item.put("Favorite", note.praisers.size());
			item.put("isFavorite", note.praisers.contains(viewer) ? 1 : 0);
			list.add(item);
		}
		list.sort((a, b) -> Long.compare((Long) b.get("TIME"), (Long) a.get("TIME"))); // 最新的在前
		return list;
	}

	/** 1 praised, 14 already praised, 15 own note, 0 no such note or unknown user. */
	int praise(User user, long questionId, String author) {
		if (user == null || !users.containsKey(author))
			return 0;
		if (user.name.equals(author))
			return 15;
		Note note = users.get(author).notes.get(questionId);
		if (note == null || note.status != 1)
			return 0;
		return note.praisers.add(user.name) ? 1 : 14;
	}

	/** 1 unbound, 10 no such user, 11 wrong password, 12 no unbinding left. */
	int unbind(String name, String password) {
		User user = users.get(name);
		if (user == null)
			return 10;
		if (!user.password.equals(password))
			return 11;
		if (user.unbindsLeft <= 0)
			return 12;
		user.unbindsLeft--;
		user.deviceKey = null;
		return 1;
	}

	// ---- test data: what tests prepare and read (through StandInServer) ----

	void addUser(String name, String password, String deviceKey, boolean vip) {
		register(name, password, deviceKey);
		users.get(name).vip = vip;
	}

	void addCode(String code, String kind) {
		codes.put(code, kind);
	}

	void addMessage(String name, String text) {
		users.get(name).messages.add(text);
	}

	void setAppVersion(String version) {
		appVersion = version;
	}

	void setVideosUpdating(boolean updating) {
		videosUpdating = updating;
	}

	void setUnbindQuota(String name, int quota) {
		users.get(name).unbindsLeft = quota;
	}

	void bindDevice(String name, String deviceKey) {
		users.get(name).deviceKey = deviceKey;
	}

	String newScanCode() {
		String token = String.valueOf(now());
		scanTokens.put(token, "");
		return "http://www.course-site.example/scanlogin.jspx?token=" + token;
	}

	String scanLoginUser(String scanCode) {
		String user = scanTokens.get(scanCode.substring(scanCode.indexOf("token=") + 6));
		return user == null || user.isEmpty() ? null : user;
	}

	void addFavorite(String name, long questionId) {
		users.get(name).favorites.add(questionId);
	}

	void addWrong(String name, long questionId) {
		users.get(name).wrongs.add(questionId);
	}

	void addNote(String name, long questionId, String content) {
		putNote(users.get(name), questionId, 1, content, now());
	}

	void addAnswer(String name, int chapter, long questionId, int subQuestionId, String answer) {
		Map<String, String> item = new HashMap<String, String>();
		item.put("questionId", String.valueOf(questionId));
		item.put("questionBId", String.valueOf(subQuestionId));
		item.put("ansow", answer);
		item.put("kstype", "2");
		putAnswer(users.get(name), String.valueOf(chapter), item);
	}

	void addScore(String name, int paper, int score) {
		ranking(name, users.get(name).password, String.valueOf(paper), String.valueOf(score), true);
	}

	void setAvatar(String name, byte[] image) {
		users.get(name).avatar = image;
	}

	boolean isVip(String name) {
		return users.get(name).vip;
	}

	String passwordOf(String name) {
		return users.get(name).password;
	}

	String deviceKeyOf(String name) {
		return users.get(name).deviceKey;
	}

	int balanceOf(String name) {
		return users.get(name).balance;
	}

	List<Long> favoritesOf(String name) {
		return new ArrayList<Long>(users.get(name).favorites);
	}

	List<Long> wrongSetOf(String name) {
		return new ArrayList<Long>(users.get(name).wrongs);
	}

	List<Long> rightSetOf(String name) {
		return new ArrayList<Long>(users.get(name).rights);
	}

	/** The user's live note on a question, or null. */
	String noteOf(String name, long questionId) {
		Note note = users.get(name).notes.get(questionId);
		return note == null || note.status != 1 ? null : note.content;
	}

	/** The user's exam answers (kstype 2) of a chapter, as "questionId/questionBId=answer". */
	List<String> answersOf(String name, int chapter) {
		List<String> list = new ArrayList<String>();
		for (Map<String, String> answer : answers(users.get(name), String.valueOf(chapter), "2"))
			list.add(answer.get("questionId") + "/" + answer.get("questionBId") + "=" + answer.get("ansow"));
		return list;
	}

	Integer scoreOf(String name, int paper) {
		Map<String, Integer> paperScores = scores.get(String.valueOf(paper));
		return paperScores == null ? null : paperScores.get(name);
	}

	List<String> learnTimesOf(String name) {
		return new ArrayList<String>(users.get(name).learnTimes);
	}

	List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	byte[] avatarOf(String name) {
		return users.get(name).avatar;
	}

	File ftpHome() {
		return bank.dir.getParentFile();
	}

	List<Long> questionIds(int number) {
		return new ArrayList<Long>(bank.ids.get(number));
	}
}
