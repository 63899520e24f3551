// Stand-in for the app's backend: its HTTP endpoints. One listener on this machine; the app reaches it as an HTTP
// proxy (http.proxyHost/http.proxyPort), so requests come with absolute URIs and are routed by the path, whatever
// the host. Replies are JSON (application/json): the app's RestTemplates read Map, List and even String replies
// through their Jackson converter only. Files, images and videos are sent as they are.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class HttpService implements HttpHandler {

	static final int PRODUCT_ID = 10047;

	private final Backend backend;
	private final ObjectMapper json = new ObjectMapper();
	private Matcher match;

	HttpService(Backend backend) {
		this.backend = backend;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Object reply;
		try {
			Map<String, String> params = parameters(exchange);
			synchronized (backend) {
				reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = null;
		}
		byte[] body;
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		} else if (reply instanceof File) {
			String name = ((File) reply).getName();
			exchange.getResponseHeaders().set("Content-Type", name.endsWith(".xml") ? "text/xml" : name.endsWith(".zip")
					? "application/zip" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
			body = Files.readAllBytes(((File) reply).toPath());
		} else if (reply instanceof byte[]) {
			exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().endsWith(".jpg") ? "image/jpeg" : "video/mp4");
			body = (byte[]) reply;
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			body = json.writeValueAsBytes(reply);
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private boolean path(String regex, String path) {
		match = Pattern.compile(regex).matcher(path);
		return match.matches();
	}

	@SuppressWarnings("unchecked")
	private Object route(String method, String path, Map<String, String> p) throws IOException {
		boolean post = method.equals("POST");
		if (path.equals("/showp.htm"))
			return map("p", StandInServer.HOST);
		if (path.equals("/getAd.jspx"))
			return map("qq", "300010047", "key", "jjxs10047", "info", "基金销售从业资格考试交流群，欢迎加入！");
		if (path.equals("/member/uploadAvatar.do")) {
			Backend.User user = backend.users.get(p.get("username"));
			if (user == null)
				return map("code", 10);
			if (backend.device(user.name, p.get("phoneId")) == null)
				return map("code", 11);
			byte[] image = Base64.getMimeDecoder().decode(p.containsKey("imageStr") ? p.get("imageStr") : "");
			if (image.length == 0)
				return map("code", 0);
			user.avatar = image;
			return map("code", 1);
		}
		if (path.equals("/member/getImgPath.jspx")) {
			Backend.User user = backend.users.get(p.get("username"));
			return user == null || user.avatar == null ? "default" : "http://www.exam-portal.example/member/avatar/" + user.name + ".jpg";
		}
		if (path("/member/avatar/(.+)\\.jpg", path)) {
			Backend.User user = backend.users.get(match.group(1));
			return user == null ? null : user.avatar;
		}
		if (path("/note/user/(.+)\\.do", path)) {
			Backend.User user = backend.device(match.group(1), p.get("phoneId"));
			if (user == null)
				return map("code", 0);
			if (!post)
				return map("code", 1, "list", backend.notesSince(user, Long.parseLong(p.get("time"))));
			long time = backend.now();
			for (Map<String, Object> note : (List<Map<String, Object>>) json.readValue(p.get("notes"), List.class))
				backend.putNote(user, Long.parseLong(String.valueOf(note.get("QuestionId"))),
						((Number) note.get("OperFlag")).intValue(), String.valueOf(note.get("MyNote")), time);
			return map("code", 1, "time", time);
		}
		if (path("/note/charpter/(\\d+)\\.do", path))
			return backend.bank.ids.containsKey(Integer.valueOf(match.group(1)))
					? map("code", 1, "list", backend.questionStats(Integer.parseInt(match.group(1)))) : map("code", 0);
		if (path("/note/question/(\\d+)\\.do", path))
			return map("code", 1, "list", backend.comments(Long.parseLong(match.group(1)), p.get("username")));
		if (path("/note/question/(\\d+)/praise\\.do", path))
			return map("code", backend.praise(backend.device(p.get("username"), p.get("phoneId")), Long.parseLong(match.group(1)),
					p.get("nusername")));
		if (path.equals("/webq/targetans.jspx"))
			return backend.answers(backend.users.get(p.get("username")), p.get("charpterId"), p.get("kstype"));
		if (path.equals("/webq/synans.do") || path.equals("/webq/resetans.do")) {
			Backend.User user = backend.users.get(p.get("username"));
			if (user == null)
				return map("ret", "false");
			if (path.equals("/webq/resetans.do"))
				backend.resetAnswers(user, p.get("charpterId"), p.get("type"));
			else
				for (Map<String, Object> answer : (List<Map<String, Object>>) json.readValue(p.get("answers"), List.class)) {
					Map<String, String> item = new HashMap<String, String>();
					for (Map.Entry<String, Object> field : answer.entrySet())
						item.put(field.getKey(), String.valueOf(field.getValue()));
					backend.putAnswer(user, p.get("charpterId"), item);
				}
			return map("ret", "true");
		}
		if (path("/user/([^/]+)/(.+)/unbind\\.do", path))
			return map("code", backend.unbind(match.group(1), match.group(2)));
		if (path("/user/([^/]+)/(.+)\\.do", path)) {
			Backend.User user = backend.users.get(match.group(1));
			if (user == null)
				return map("code", 10);
			user.password = match.group(2);
			return map("code", 1);
		}
		if (path.equals("/scanlogin.jspx")) {
			if (!"".equals(backend.scanTokens.get(p.get("token"))))
				return map("ret", "0", "msg", "二维码已失效，请刷新后重新扫描");
			if (backend.device(p.get("username"), p.get("phoneid")) == null)
				return map("ret", "0", "msg", "账号验证失败，请重新登录");
			backend.scanTokens.put(p.get("token"), p.get("username"));
			return map("ret", "1");
		}
		if (path("/catalog/(\\d+)\\.do", path))
			return catalog(Integer.parseInt(match.group(1)), p.get("username"));
		if (path("/video/(\\d+)\\.do", path))
			return videos(Integer.parseInt(match.group(1)), p.get("username"));
		if (path("/video/file/(\\d+)\\.mp4", path)) {
			int id = Integer.parseInt(match.group(1));
			if (!backend.bank.names.containsKey(id / 10) || id % 10 < 1 || id % 10 > 2)
				return null;
			byte[] video = new byte[32 * 1024];
			for (int i = 0; i < video.length; i++)
				video[i] = (byte) (id * 31 + i);
			return video;
		}
		if (path("/JJXS/([^/]+)", path)) {
			File file = new File(backend.bank.dir, match.group(1));
			return file.isFile() ? file : null;
		}
		return null;
	}

	/** The video course tree: the sections of the free question bank, their items as the nodes. */
	private Map<String, Object> catalog(int productId, String userName) {
		if (productId != PRODUCT_ID)
			return map("success", false, "error", "noCourse");
		if (!backend.users.containsKey(userName))
			return map("success", false, "error", "noUser");
		List<Object> list = new ArrayList<Object>();
		if (backend.videosUpdating)
			return map("success", true, "list", list);
		for (Map.Entry<String, List<Integer>> section : backend.bank.sections.entrySet()) {
			List<Object> subs = new ArrayList<Object>();
			for (Integer item : section.getValue())
				subs.add(map("subId", item, "subTitle", backend.bank.names.get(item)));
			list.add(map("parentId", list.size() + 1, "parentTitle", section.getKey(), "subs", subs));
		}
		return map("success", true, "list", list);
	}

	/** The two videos of a node; a VIP user may download (roleControl 1), the first video is a free preview. */
	private Map<String, Object> videos(int node, String userName) {
		if (!backend.bank.names.containsKey(node))
			return map("code", 0);
		Backend.User user = backend.users.get(userName);
		List<Object> list = new ArrayList<Object>();
		for (int i = 1; i <= 2; i++)
			list.add(map("title", backend.bank.names.get(node) + (i == 1 ? " 精讲（上）" : " 精讲（下）"), "videoId",
					String.valueOf(node * 10 + i), "roleControl", user != null && user.vip ? 1 : 0, "audition", i == 1 ? 1 : 0));
		return map("code", 1, "list", list);
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	/** Query parameters and the form fields of a POST (url-encoded or multipart). */
	private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		decodeInto(params, exchange.getRequestURI().getRawQuery());
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			String body = bytes.toString("ISO-8859-1");
			for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
				int headerEnd = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (headerEnd > 0 && name.find() && name.start() < headerEnd)
					params.put(name.group(1), new String(part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1),
							StandardCharsets.UTF_8));
			}
		} else {
			decodeInto(params, bytes.toString("UTF-8"));
		}
		return params;
	}

	private static void decodeInto(Map<String, String> params, String query) throws IOException {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}
}
