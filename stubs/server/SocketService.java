// Stand-in for the app's backend: the socket protocol on port 10047. A request is "#E@V#E@R#S@T#A@R" + command +
// "#"-separated fields, written with no terminator and without closing the output: the request is what arrives until
// the bytes stop for a moment (or the client closes). The reply goes out in one write, then the connection closes.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;

final class SocketService implements Runnable {

	static final String HEADER = "#E@V#E@R#S@T#A@R";

	private final ServerSocket serverSocket;
	private final Backend backend;

	SocketService(ServerSocket serverSocket, Backend backend) {
		this.serverSocket = serverSocket;
		this.backend = backend;
	}

	@Override
	public void run() {
		while (true) {
			try {
				final Socket socket = serverSocket.accept();
				Thread connection = new Thread(() -> serve(socket), "stand-in socket connection");
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			socket.setSoTimeout(10000);
			int count = in.read(buffer);
			while (count > 0) {
				request.write(buffer, 0, count);
				socket.setSoTimeout(150);
				try {
					count = in.read(buffer);
				} catch (SocketTimeoutException e) {
					break;
				}
			}
			String reply;
			synchronized (backend) {
				reply = answer(request.toString("UTF-8"));
			}
			socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
			socket.getOutputStream().flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The reply to one request ("" = nothing). Fields: [0] command, then user name, password, device key, ... */
	String answer(String request) {
		if (!request.startsWith(HEADER))
			return "";
		String[] all = request.substring(HEADER.length()).split("#", -1);
		String[] f = Arrays.copyOf(all, Math.max(all.length, 6));
		for (int i = all.length; i < f.length; i++)
			f[i] = "";
		String[] rest = Arrays.copyOfRange(all, Math.min(4, all.length), all.length);
		Backend.User user = backend.auth(f[1], f[2], f[3]);
		switch (f[0]) {
		case "USERLOGIN":
			return backend.login(f[1], f[2], f[3]);
		case "USERREGISTER":
			return backend.register(f[1], f[2], f[3]);
		case "VERSION":
			return backend.appVersion.isEmpty() ? "" : backend.appVersion + "@@";
		case "GETMESSAGE":
			if (user == null || user.messages.isEmpty())
				return "";
			String messages = String.join("\n", user.messages);
			user.messages.clear();
			return messages;
		case "ADVICE":
			backend.feedback.add(f[1] + "#" + String.join("#", rest));
			return "";
		case "GETFILEFROMNET":
			Collection<Long> ids = backend.bank.ids.get(Integer.valueOf(f[4].trim()));
			return ids == null ? "" : join(ids, ",");
		case "JUDGEENOUGHMONEY":
			return user == null ? "" : user.balance + "@@";
		case "PUTRANKINGBYCREDIT":
		case "GETRANKINGBYCREDIT":
			return backend.ranking(f[1], f[2], f[4], f[5], f[0].startsWith("PUT"));
		case "CHARGEFORVIP":
			return backend.charge(user, f[4]);
		case "GETMYFAVORITE":
			return user == null ? "" : join(user.favorites, "#");
		case "GETMYWRONGSET":
			return user == null ? "" : join(user.wrongs, "#");
		case "GETNEWFAVORITE":
			return backend.hotList(false);
		case "GETNEWWRONGSET":
			return backend.hotList(true);
		case "PUTNEWFAVORITE":
		case "DELNEWFAVORITE":
		case "PUTNEWWRONGSET":
		case "DELNEWWRONGSET":
		case "PUTNEWRIGHTSET":
			if (user == null)
				return "FALSE";
			Collection<Long> set = f[0].endsWith("FAVORITE") ? user.favorites : f[0].endsWith("WRONGSET") ? user.wrongs : user.rights;
			for (String id : rest)
				if (!id.trim().isEmpty()) {
					if (f[0].startsWith("PUT"))
						set.add(Long.valueOf(id.trim()));
					else
						set.remove(Long.valueOf(id.trim()));
				}
			return "OK";
		case "LEARNTIME": // ExerciseID#ListenID#LoginTime#ExitTime#ExerciseTime#ListenTime# (the LearnTime row)
			if (user == null)
				return "FALSE";
			user.learnTimes.add(String.join("#", rest));
			return "OK";
		default:
			return "";
		}
	}

	private static String join(Collection<Long> ids, String separator) {
		StringBuilder text = new StringBuilder();
		for (Long id : ids)
			text.append(text.length() == 0 ? "" : separator).append(id);
		return text.toString();
	}
}
