// Stand-in for the app's backend (its exam server, web services and FTP site), run on this machine for tests and
// the start run. ensureStarted() starts, once per JVM: the socket protocol on port 10047, one HTTP listener that the
// JVM uses as its HTTP proxy (so the app's *.example URLs reach it), and an FTP server for the crash-log upload;
// it builds the sample question bank and sets the JVM settings:
//   http.proxyHost / http.proxyPort / http.nonProxyHosts  → the HTTP listener
//   jdk.net.hosts.file                                    → stubs/hosts (the app's *.example hosts → this machine)
//   ftp.host / ftp.port / ftp.user / ftp.password         → the FTP server (home folder: ftpHome(), /JJXS/ holds the bank files)
// State is in memory. Tests prepare and read it with the methods below. Robolectric loads test classes again in its
// own class loader, so every method runs in the one copy of this class held by the JVM's application class loader.
package server;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.sun.net.httpserver.HttpServer;

public final class StandInServer {

	/** Host name of the socket server (ExamUtil.serverIp, and what showp.htm answers). */
	public static final String HOST = "www.exam-server.example";
	public static final int SOCKET_PORT = 10047;
	public static final String FTP_USER = "jjxs", FTP_PASSWORD = "jjxs10047";

	private static Backend backend;

	private StandInServer() {
	}

	/** Starts the stand-in backend once per JVM and points the JVM at it. Throws if port 10047 is taken. */
	public static void ensureStarted() {
		call(null);
	}

	private static synchronized Backend started() throws Exception {
		if (backend != null)
			return backend;
		File base = new File(System.getProperty("basedir", System.getProperty("user.dir")));
		if (System.getProperty("jdk.net.hosts.file") == null)
			System.setProperty("jdk.net.hosts.file", new File(base, "stubs/hosts").getAbsolutePath());
		InetAddress loopback = InetAddress.getLoopbackAddress();
		ServerSocket socketServer = new ServerSocket();
		try {
			socketServer.bind(new InetSocketAddress(InetAddress.getByName(HOST), SOCKET_PORT));
		} catch (BindException e) {
			socketServer.close();
			throw new IllegalStateException("Stand-in server: port " + SOCKET_PORT
					+ " is already in use on this machine (another JVM running the stand-in backend?)", e);
		}
		File folder = Files.createTempDirectory("stand-in-backend").toFile();
		File ftpHome = new File(folder, "ftp");
		Backend data = new Backend(new QuestionBank(base, new File(folder, "Resource"), new File(ftpHome, "JJXS")));

		Thread sockets = new Thread(new SocketService(socketServer, data), "stand-in socket server");
		sockets.setDaemon(true);
		sockets.start();

		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", new HttpService(data));
		http.start();
		System.setProperty("http.proxyHost", loopback.getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");

		new File(ftpHome, "crash").mkdirs();
		FtpServerFactory ftp = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(InetAddress.getByName(HOST).getHostAddress());
		listener.setPort(0);
		ftp.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(FTP_USER);
		user.setPassword(FTP_PASSWORD);
		user.setHomeDirectory(ftpHome.getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		users.save(user);
		ftp.setUserManager(users);
		ftp.createServer().start();
		System.setProperty("ftp.host", HOST);
		System.setProperty("ftp.port", String.valueOf(((Listener) ftp.getListener("default")).getPort()));
		System.setProperty("ftp.user", FTP_USER);
		System.setProperty("ftp.password", FTP_PASSWORD);

		backend = data;
		return backend;
	}

	/** Runs a Backend method (null: none) in the application class loader's copy, starting the server first. */
	private static Object call(String method, Object... args) {
		try {
			Class<?> owner;
			try {
				owner = Class.forName(StandInServer.class.getName(), true, ClassLoader.getSystemClassLoader());
			} catch (ClassNotFoundException e) {
				owner = StandInServer.class;
			}
			Method start = owner.getDeclaredMethod("started");
			start.setAccessible(true);
			Object data = start.invoke(null);
			if (method == null)
				return null;
			for (Method m : data.getClass().getDeclaredMethods())
				if (m.getName().equals(method)) {
					m.setAccessible(true);
					synchronized (data) {
						return m.invoke(data, args);
					}
				}
			throw new NoSuchMethodException(method);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- test data: prepare ----

	/** Registers an account (as USERREGISTER does) bound to deviceKey (null: not bound), VIP or not. */
	public static void addUser(String name, String encodedPassword, String deviceKey, boolean vip) {
		call("addUser", name, encodedPassword, deviceKey, vip);
	}

	/** The account is now bound to another phone (its user logged in there). */
	public static void bindDevice(String name, String deviceKey) {
		call("bindDevice", name, deviceKey);
	}

	/** A CD code that makes the account VIP (CHARGEFORVIP), usable once. */
	public static void addVipCode(String code) {
		call("addCode", code, Backend.VIP_CODE);
	}

	/** A 30-yuan card code (CHARGEFORVIP → THIRTYCARD, adds 30 to the balance), usable once, one per account. */
	public static void addThirtyYuanCode(String code) {
		call("addCode", code, Backend.THIRTY_YUAN_CODE);
	}

	/** A message the user gets with GETMESSAGE (then it is delivered and gone). */
	public static void addMessage(String userName, String text) {
		call("addMessage", userName, text);
	}

	/** The app version the VERSION command answers ("" = no answer). */
	public static void setAppVersion(String version) {
		call("setAppVersion", version);
	}

	/** While true the video catalogue answers an empty list (the course videos are being updated). */
	public static void setVideosUpdating(boolean updating) {
		call("setVideosUpdating", updating);
	}

	/** How many more times the account may be unbound from its phone (default 3). */
	public static void setUnbindQuota(String userName, int quota) {
		call("setUnbindQuota", userName, quota);
	}

	/** A new scan-login QR text (a URL carrying a one-time token). */
	public static String newScanCode() {
		return (String) call("newScanCode");
	}

	public static void addFavorite(String userName, long questionId) {
		call("addFavorite", userName, questionId);
	}

	public static void addWrong(String userName, long questionId) {
		call("addWrong", userName, questionId);
	}

	public static void addNote(String userName, long questionId, String content) {
		call("addNote", userName, questionId, content);
	}

	/** An exam-mode answer (kstype 2) stored for a chapter/paper; subQuestionId 0 = none. */
	public static void addAnswer(String userName, int chapter, long questionId, int subQuestionId, String answer) {
		call("addAnswer", userName, chapter, questionId, subQuestionId, answer);
	}

	/** A recorded score of a paper (as PUTRANKINGBYCREDIT records it). */
	public static void addScore(String userName, int paper, int score) {
		call("addScore", userName, paper, score);
	}

	/** The account's avatar image (as changed on the member web pages). */
	public static void setAvatar(String userName, byte[] image) {
		call("setAvatar", userName, image);
	}

	// ---- test data: read ----

	/** The user who logged in with a scan-login QR text, or null. */
	public static String scanLoginUser(String scanCode) {
		return (String) call("scanLoginUser", scanCode);
	}

	public static boolean isVip(String userName) {
		return (Boolean) call("isVip", userName);
	}

	public static String passwordOf(String userName) {
		return (String) call("passwordOf", userName);
	}

	/** The device key the account is bound to (null after unbinding). */
	public static String deviceKeyOf(String userName) {
		return (String) call("deviceKeyOf", userName);
	}

	/** Prepaid-card balance in yuan. */
	public static int balanceOf(String userName) {
		return (Integer) call("balanceOf", userName);
	}

	@SuppressWarnings("unchecked")
	public static List<Long> favoritesOf(String userName) {
		return (List<Long>) call("favoritesOf", userName);
	}

	@SuppressWarnings("unchecked")
	public static List<Long> wrongSetOf(String userName) {
		return (List<Long>) call("wrongSetOf", userName);
	}

	@SuppressWarnings("unchecked")
	public static List<Long> rightSetOf(String userName) {
		return (List<Long>) call("rightSetOf", userName);
	}

	/** The user's note on a question (null if none or deleted). */
	public static String noteOf(String userName, long questionId) {
		return (String) call("noteOf", userName, questionId);
	}

	/** Stored exam answers of a chapter/paper, each "questionId/questionBId=answer". */
	@SuppressWarnings("unchecked")
	public static List<String> answersOf(String userName, int chapter) {
		return (List<String>) call("answersOf", userName, chapter);
	}

	/** The user's recorded score of a paper, or null. */
	public static Integer scoreOf(String userName, int paper) {
		return (Integer) call("scoreOf", userName, paper);
	}

	/** LEARNTIME records, each the fields after the device key joined by "#". */
	@SuppressWarnings("unchecked")
	public static List<String> learnTimesOf(String userName) {
		return (List<String>) call("learnTimesOf", userName);
	}

	/** ADVICE messages received, each "userName#subject#body". */
	@SuppressWarnings("unchecked")
	public static List<String> feedback() {
		return (List<String>) call("feedback");
	}

	/** The uploaded avatar image, or null. */
	public static byte[] avatarOf(String userName) {
		return (byte[]) call("avatarOf", userName);
	}

	/** QuestionIds of an item/test number of the sample bank, in order. */
	@SuppressWarnings("unchecked")
	public static List<Long> questionIds(int number) {
		return (List<Long>) call("questionIds", number);
	}

	/** The FTP home folder (uploads land here; JJXS/ holds Resource.zip and the XML files). */
	public static File ftpHome() {
		return (File) call("ftpHome");
	}
}
