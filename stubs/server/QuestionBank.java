// Stand-in for the app's backend: the sample question bank. Builds, from stubs/server/bank.json and the chapter
// tree src/main/res/xml/chapterinfo.xml, the files the backend serves under /JJXS/ (HTTP and FTP): Resource.zip
// (Resource/JJXS.db with table DataBaseTest, Resource/Picture/, Resource/JJXSVersion.xml, Resource/chapterinfo.xml),
// JJXSVersion.xml, chapterinfo.xml and products.xml.
package server;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jackson.map.ObjectMapper;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class QuestionBank {

	/** item/test number → its QuestionIds, in bank order */
	final Map<Integer, List<Long>> ids = new LinkedHashMap<Integer, List<Long>>();
	/** item/test number → its name in the chapter tree */
	final Map<Integer, String> names = new HashMap<Integer, String>();
	/** sections of the free question bank (first chapter): title → item numbers */
	final Map<String, List<Integer>> sections = new LinkedHashMap<String, List<Integer>>();
	/** the folder served as /JJXS/ */
	final File dir;

	@SuppressWarnings("unchecked")
	QuestionBank(File base, File work, File dir) throws Exception {
		File tree = new File(base, "src/main/res/xml/chapterinfo.xml");
		Map<String, Object> source = new ObjectMapper().readValue(new File(base, "stubs/server/bank.json"), Map.class);
		Map<Integer, Integer> mainTestItem = readTree(tree);
		this.dir = dir;
		new File(work, "Picture").mkdirs();
		dir.mkdirs();

		writeDatabase(new File(work, "JJXS.db"), (Map<String, List<Map<String, Object>>>) source.get("questions"), mainTestItem);
		BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(picture, "png", new File(work, "Picture/jjxs.png"));
		byte[] version = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<JJXS>\n    <DBVersion version=\""
				+ source.get("dbVersion") + "\"/>\n</JJXS>\n").getBytes(StandardCharsets.UTF_8);
		Files.write(new File(work, "JJXSVersion.xml").toPath(), version);
		Files.write(new File(dir, "JJXSVersion.xml").toPath(), version);
		Files.copy(tree.toPath(), new File(work, "chapterinfo.xml").toPath());
		Files.copy(tree.toPath(), new File(dir, "chapterinfo.xml").toPath());

		File zip = new File(dir, "Resource.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		addToZip(out, work, "Resource/");
		out.close();
		String products = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<products>\n    <product id=\"10047\" name=\"基金销售\" code=\"JJXS\" path=\"/JJXS/Resource.zip\" size=\""
				+ zip.length() + "\"/>\n</products>\n";
		Files.write(new File(dir, "products.xml").toPath(), products.getBytes(StandardCharsets.UTF_8));
	}

	/** Reads item/test numbers and names; MainTestItem of a number is the position (1..) of its chapter. */
	private Map<Integer, Integer> readTree(File tree) throws Exception {
		Map<Integer, Integer> mainTestItem = new HashMap<Integer, Integer>();
		NodeList chapters = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tree).getElementsByTagName("chapter");
		for (int c = 0; c < chapters.getLength(); c++) {
			Element chapter = (Element) chapters.item(c);
			for (String tag : new String[] { "item", "test" }) {
				NodeList entries = chapter.getElementsByTagName(tag);
				for (int i = 0; i < entries.getLength(); i++) {
					Element entry = (Element) entries.item(i);
					int number = Integer.parseInt(entry.getAttribute("number").trim());
					mainTestItem.put(number, c + 1);
					names.put(number, entry.getAttribute("name").trim());
					if (c == 0) {
						Element section = (Element) entry.getParentNode();
						String title = section.getFirstChild().getNodeValue().trim();
						if (!sections.containsKey(title))
							sections.put(title, new ArrayList<Integer>());
						sections.get(title).add(number);
					}
				}
			}
		}
		return mainTestItem;
	}

	@SuppressWarnings("unchecked")
	private void writeDatabase(File db, Map<String, List<Map<String, Object>>> questions, Map<Integer, Integer> mainTestItem)
			throws Exception {
		Connection connection = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db.getPath(), new Properties());
		connection.createStatement().executeUpdate("create table DataBaseTest (QuestionId integer, SubQuestionId integer, "
				+ "MainTestItem integer, ChartperId integer, QuestionType text, QuestionAnswer text, PreTestSubject text, "
				+ "TestSubject text, CommonTestSubject text, AnswerA text, AnswerB text, AnswerC text, AnswerD text, "
				+ "AnswerE text, Analysis text, MyTestAnswer text, MyPraticeAnswer text, NotesNum integer, "
				+ "WrongsNum integer, AllDosNum integer, AllFavoritesNum integer)");
		PreparedStatement insert = connection.prepareStatement(
				"insert into DataBaseTest values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'N','N',0,0,0,0)");
		for (Map.Entry<String, List<Map<String, Object>>> entry : questions.entrySet()) {
			int number = Integer.parseInt(entry.getKey());
			int item = mainTestItem.containsKey(number) ? mainTestItem.get(number) : 0;
			List<Long> list = new ArrayList<Long>();
			for (Map<String, Object> question : entry.getValue()) {
				long id = number * 100L + list.size() + 1;
				list.add(id);
				String type = (String) question.get("type");
				if (type.equals("V")) {
					List<Map<String, Object>> subs = (List<Map<String, Object>>) question.get("subs");
					for (int sub = 1; sub <= subs.size(); sub++)
						insertRow(insert, id, sub, item, number, type, String.valueOf(sub), (String) question.get("stem"), subs.get(sub - 1));
				} else {
					insertRow(insert, id, 0, item, number, type, label(type), "", question);
				}
			}
			ids.put(number, list);
		}
		connection.close();
	}

	@SuppressWarnings("unchecked")
	private static void insertRow(PreparedStatement insert, long id, int sub, int item, int number, String type, String label,
			String stem, Map<String, Object> question) throws Exception {
		List<String> options = question.containsKey("options") ? (List<String>) question.get("options") : Collections.<String>emptyList();
		insert.setLong(1, id);
		insert.setInt(2, sub);
		insert.setInt(3, item);
		insert.setInt(4, number);
		insert.setString(5, type);
		insert.setString(6, question.containsKey("answer") ? (String) question.get("answer") : "");
		insert.setString(7, label);
		insert.setString(8, scramble((String) question.get("text")));
		insert.setString(9, scramble(stem));
		for (int i = 0; i < 5; i++) {
			String option = i < options.size() ? options.get(i) : "";
			if (type.equals("V")) // 案例分析题的选项都在 AnswerA 中，以 @ 分隔，第 0 段不用
				option = i == 0 ? "@" + String.join("@", options) : "";
			insert.setString(10 + i, scramble(option));
		}
		insert.setString(15, scramble((String) question.get("analysis")));
		insert.executeUpdate();
	}

	private static String label(String type) {
		return type.equals("D") ? "【多项选择题】" : type.equals("F") ? "【判断题】" : type.equals("E") ? "【简答题】" : "【单项选择题】";
	}

	/** The app's text encoding: UTF-8 bytes as lowercase hex, each hex digit d written as 15 - d. */
	static String scramble(String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8))
			hex.append(String.format("%02x", ~b & 0xff));
		return hex.toString();
	}

	private static void addToZip(ZipOutputStream out, File folder, String name) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.closeEntry();
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				addToZip(out, file, name + file.getName() + "/");
			} else {
				out.putNextEntry(new ZipEntry(name + file.getName()));
				out.write(Files.readAllBytes(file.toPath()));
				out.closeEntry();
			}
		}
	}
}
