/*
 * Loads the exam chapter tree, the compass tree, the product list and the resource DB version from
 * XML, and keeps each in a static field shared by all callers. Each loader first looks for a file
 * on storage (for products, in the app's files directory) and otherwise parses a bundled XML
 * resource with the same tag rules. Getters load lazily: a field is parsed on first access while
 * it is null, then reused until a load method runs again. getInstance must be called before any
 * other method, because it sets the Context that the resource fallbacks and the files directory
 * lookup read. Parse errors are printed and swallowed, so a field can end up null or partly
 * filled.
 */
package com.tellenix.tools;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;

import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CategoryManager {

	/**
	 * Set from CustomApplication.appContext on every getInstance call; the bundled-resource
	 * fallbacks, getCategories and the products file lookup all read it.
	 */
	private static Context context;

	/**
	 * Lazily created singleton; several methods call loaders through it, which works because
	 * callers got this object from getInstance.
	 */
	private static CategoryManager instance = null;

	// 目录
	public static List chapters;

	// 罗盘
	public static List compass;

	// 项目键值表
	public static Map itemMap;

	// 产品列表
	public static List products;

	/**
	 * Cached DBVersion attribute; stays null until a version file has been read and contains a
	 * DBVersion tag.
	 */
	public static String dbVersion;

	/**
	 * Synchronized so concurrent first calls create only one instance; the context is refreshed
	 * even when the instance already exists.
	 */
	public static synchronized CategoryManager getInstance() {

		context = CustomApplication.appContext;
		if (instance == null) {
			instance = new CategoryManager();
		}

		return instance;

	}

	private CategoryManager() {
	}

	// 加载产品列表
	private void loadProductsFromFile(File f) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(f);
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式

			Product product = null;
			// The list is replaced before parsing, so a failure part way leaves a partial,
			// non-null list that getProducts will not reload.
			products = new ArrayList();

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("product")) {
						product = new Product();
						// Attributes are read by position, not by name: the product tag must list
						// id, name, code, path and size in that order.
						product.productId = parser.getAttributeValue(0);
						product.productName = parser.getAttributeValue(1);
						product.productCode = parser.getAttributeValue(2);
						product.productPath = parser.getAttributeValue(3);
						product.productSize = parser.getAttributeValue(4);
						products.add(product);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Reads the first attribute of the DBVersion tag from the version file under
	 * currentStoragePath/Resource; if the file is missing it returns the cached value unchanged,
	 * which may be null.
	 */
	private String readDbVersion() {
		File f = new File(ExamUtil.currentStoragePath + "/Resource/"
				+ ExamUtil.versionFileName);
		if (!f.exists()) {
			return dbVersion;
		}

		FileInputStream is = null;
		try {
			is = new FileInputStream(f);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, "UTF-8");
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// If the file holds several DBVersion tags, the last one read overwrites the
					// earlier values.
					if (xpp.getName().equalsIgnoreCase("DBVersion")) {
						dbVersion = xpp.getAttributeValue(0);
					}
					break;

				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xpp.next(); // 开始新的tag串
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dbVersion;
	}

	// 读取资源文件
	private void loadProducts() {

		// A products file in the app's private files directory takes priority; otherwise the
		// bundled R.xml.products resource is parsed with the same positional attribute rules.
		File f = new File(context.getFilesDir().getPath() + "/"
				+ ExamUtil.productsFileName);
		if (f.exists()) {
			loadProductsFromFile(f);
			return;
		}

		XmlResourceParser xrp = context.getResources().getXml(R.xml.products);

		products = new ArrayList();
		Product product = null;

		try {
			int eventType = xrp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 根据事件类型的不同分别处理

				switch (eventType) {
				case XmlPullParser.START_TAG:

					if (xrp.getName().equalsIgnoreCase("product")) {

						product = new Product();
						product.productId = xrp.getAttributeValue(0);
						product.productName = xrp.getAttributeValue(1);
						product.productCode = xrp.getAttributeValue(2);
						product.productPath = xrp.getAttributeValue(3);
						product.productSize = xrp.getAttributeValue(4);
						products.add(product);

					}

				}
				// 继续解析下一个元素
				eventType = xrp.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xrp.close();
		}
	}

	// 根据菜单ID获取信息
	public CategoryInfo getItemById(int itemId) {
		// Loading is triggered by chapters being null, not itemMap; if a load never reached the
		// chapters root tag, itemMap stays null and null is returned.
		if (chapters == null)
			instance.loadChapters();
		if (itemMap != null)
			return (CategoryInfo) itemMap.get(itemId);
		else
			return null;
	}

	// 根据名称定位罗盘目录信息，未找到时返回最后一项
	public CompassContent findCompassContent(String name) {
		if (compass == null) {
			loadCompass();
		}

		CompassContent content = null;
		// Matching is by substring and the first match stops the loop; an empty list returns null.
		// For example, name "Risk" matches a content named "Risk Control".
		for (int i = 0; i < compass.size(); i++) {
			content = (CompassContent) compass.get(i);
			if (content.getName().contains(name)) {
				break;
			}
		}
		return content;
	}

	// 根据名称定位目录信息，未找到时返回最后一项
	public ExamCategory findChapter(String name) {
		if (chapters == null) {
			instance.loadChapters();
		}

		ExamCategory chapter = null;
		// Because contains is used, an empty name matches the first chapter; an empty chapters
		// list gives null.
		for (int i = 0; i < chapters.size(); i++) {
			chapter = (ExamCategory) chapters.get(i);
			if (chapter.getName().contains(name)) {
				break;
			}
		}
		return chapter;
	}

	// 读取资源文件
	public void loadCompassFromFile(File file) {
		FileInputStream is = null;

		try {
			is = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式

			CompassContent content = null;
			CompassGroup group = null;
			CompassChild child = null;
			// compass is created only when the compass root tag opens; until then it is null.
			compass = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName() != null) {
						if (parser.getName().equals("compass")) {
							compass = new ArrayList();
						}

						else if (parser.getName().equals("content")) {
							content = new CompassContent();
							content.groups = new ArrayList();
							// next() moves onto the text node that must follow the tag directly;
							// the name is read from it, and the loop's own next() then steps past
							// it.
							eventType = parser.next();
							parser.getText();
							content.setName(parser.getText());
						}

						else if (parser.getName().equals("group")) {
							group = new CompassGroup();
							group.children = new ArrayList();
							eventType = parser.next();
							parser.getText();
							group.setName(parser.getText());
						}

						else if (parser.getName().equals("child")) {
							child = new CompassChild();
							child.name = parser.getAttributeValue(0);
						}

					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName() != null) {
						if (parser.getName().equals("content")) {
							// End tags attach each finished object to its parent, so child must
							// sit inside group, group inside content and content inside compass.
							compass.add(content);
							content = null;
						} else if (parser.getName().equals("group")) {
							content.groups.add(group);
							group = null;
						} else if (parser.getName().equals("child")) {
							group.children.add(child);
							child = null;
						}
					}
					break;
				}
				eventType = parser.next();
			}

			LogUtil.logInfo("chapterinfo", "size=" + compass.size());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 获取资源文件
	public List getChapters() {
		if (chapters == null) {
			instance.loadChapters();
		}

		return chapters;
	}

	// 读取资源文件
	public void loadChaptersFromFile(File file) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式

			ExamCategory chapter = null;
			ChapterInfo section = null;
			ChapterItem item = null;
			ExamInfo exam = null;
			ExamTest test = null;
			// Both shared fields are cleared before parsing, so readers see null until the
			// chapters root tag recreates them.
			chapters = null;
			itemMap = null;
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (parser.getName() != null) {
							if (parser.getName().equals("chapters")) {
								chapters = new ArrayList();
								itemMap = new LinkedHashMap();
							}

							else if (parser.getName().equals("chapter")) {
								chapter = new ExamCategory();
								chapter.sections = new ArrayList();
								chapter.exams = new ArrayList();
								eventType = parser.next();
								parser.getText();
								// Text is trimmed, then setName removes interior newlines: "\n
								// Fund\nBasics \n" becomes "FundBasics".
								chapter.setName(parser.getText().trim());
							}

							else if (parser.getName().equals("section")) {
								section = new ChapterInfo();
								section.items = new ArrayList();
								eventType = parser.next();
								parser.getText();
								section.setName(parser.getText().trim());
							}

							else if (parser.getName().equals("item")) {
								item = new ChapterItem();
								// Attribute 0 is the id and attribute 1 the number; a non-numeric
								// number makes parseInt throw, and the inner catch stops parsing
								// with the lists partly built.
								item.id = parser.getAttributeValue(0).trim();
								item.number = Integer.parseInt(parser
										.getAttributeValue(1));

								CategoryInfo category = new CategoryInfo();
								// chapter and section here are the objects of the enclosing tags,
								// so an item needs an enclosing chapter and section.
								category.categoryName = chapter.name;
								category.sectionName = section.name;
								category.itemId = item.id;
								category.number = item.number;
								// Items and tests share one key space by number; a later tag with
								// the same number replaces the value, e.g. item 5 then test 5
								// leaves the test's info under key 5, in the item's original
								// insertion position.
								itemMap.put(item.number, category);
							}

							else if (parser.getName().equals("exam")) {
								exam = new ExamInfo();
								exam.tests = new ArrayList();
								exam.name = parser.getAttributeValue(0).trim();
								exam.type = parser.getAttributeValue(1);
								exam.stars = Double.valueOf(parser
										.getAttributeValue(2));
								exam.duration = Integer.parseInt(parser
										.getAttributeValue(3));
							}

							else if (parser.getName().equals("test")) {
								test = new ExamTest();
								test.id = parser.getAttributeValue(0).trim();
								test.number = Integer.parseInt(parser
										.getAttributeValue(1));

								CategoryInfo testCategory = new CategoryInfo();
								testCategory.categoryName = chapter.name;
								// For tests, sectionName holds the enclosing exam's name rather
								// than a section name.
								testCategory.sectionName = exam.name;
								testCategory.itemId = test.id;
								testCategory.number = test.number;
								itemMap.put(test.number, testCategory);
							}

							// <chapter><name>
							// <section><name>
							// <item><id number>

						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName() != null) {
							if (parser.getName().equals("chapter")) {
								// Closing tags attach finished objects upward: test to exam, exam
								// and section to chapter, item to section, chapter to the list.
								chapters.add(chapter);
								chapter = null;
							} else if (parser.getName().equals("section")) {
								chapter.sections.add(section);
								section = null;
							} else if (parser.getName().equals("item")) {
								section.items.add(item);
								item = null;
							} else if (parser.getName().equals("exam")) {
								chapter.exams.add(exam);
								exam = null;
							} else if (parser.getName().equals("test")) {
								exam.tests.add(test);
								test = null;
							}
						}
						break;
					}
					eventType = parser.next();
				}

				LogUtil.logInfo("chapterinfo", "size=" + chapters.size());

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 读取资源文件
	public void loadChapters() {
		// A chapter file under currentStoragePath/Resource takes priority over the bundled
		// R.xml.chapterinfo.
		File f = new File(ExamUtil.currentStoragePath + "/Resource/"
				+ ExamUtil.chapterInfoFileName);
		LogUtil.logInfo("Localfile", f.getName());
		if (f.exists()) {
			loadChaptersFromFile(f);
			return;
		}

		// This resource branch mirrors loadChaptersFromFile tag for tag; a change to the expected
		// XML must be made in both parsers.
		XmlResourceParser xrp = context.getResources().getXml(R.xml.chapterinfo);

		ExamCategory chapter = null;
		ChapterInfo section = null;
		ChapterItem item = null;
		ExamInfo exam = null;
		ExamTest test = null;
		chapters = null;
		itemMap = null;

		try {
			int eventType = xrp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xrp.getName() != null) {
						if (xrp.getName().equals("chapters")) {
							chapters = new ArrayList();
							itemMap = new LinkedHashMap();
						}

						else if (xrp.getName().equals("chapter")) {
							chapter = new ExamCategory();
							chapter.sections = new ArrayList();
							chapter.exams = new ArrayList();
							eventType = xrp.next();
							xrp.getText();
							chapter.setName(xrp.getText().trim());
						}

						else if (xrp.getName().equals("section")) {
							section = new ChapterInfo();
							section.items = new ArrayList();
							eventType = xrp.next();
							xrp.getText();
							section.setName(xrp.getText().trim());
						}

						else if (xrp.getName().equals("item")) {
							item = new ChapterItem();
							item.id = xrp.getAttributeValue(0).trim();
							// Unlike the file parser, numbers come from getAttributeIntValue with
							// a default of 0 instead of parseInt.
							item.number = xrp.getAttributeIntValue(1, 0);

							CategoryInfo category = new CategoryInfo();
							category.categoryName = chapter.name;
							category.sectionName = section.name;
							category.itemId = item.id;
							category.number = item.number;
							itemMap.put(item.number, category);
						}

						else if (xrp.getName().equals("exam")) {
							exam = new ExamInfo();
							exam.tests = new ArrayList();
							exam.name = xrp.getAttributeValue(0).trim();
							exam.type = xrp.getAttributeValue(1);
							// The float result is widened to the double stars field, whereas the
							// file parser uses Double.valueOf.
							exam.stars = xrp.getAttributeFloatValue(2, 0);
							exam.duration = xrp.getAttributeIntValue(3, 0);
						}

						else if (xrp.getName().equals("test")) {
							test = new ExamTest();
							test.id = xrp.getAttributeValue(0).trim();
							test.number = xrp.getAttributeIntValue(1, 0);

							CategoryInfo testCategory = new CategoryInfo();
							testCategory.categoryName = chapter.name;
							testCategory.sectionName = exam.name;
							testCategory.itemId = test.id;
							testCategory.number = test.number;
							itemMap.put(test.number, testCategory);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (xrp.getName() != null) {
						if (xrp.getName().equals("chapter")) {
							chapters.add(chapter);
							chapter = null;
						} else if (xrp.getName().equals("section")) {
							chapter.sections.add(section);
							section = null;
						} else if (xrp.getName().equals("item")) {
							section.items.add(item);
							item = null;
						} else if (xrp.getName().equals("exam")) {
							chapter.exams.add(exam);
							exam = null;
						} else if (xrp.getName().equals("test")) {
							exam.tests.add(test);
							test = null;
						}
					}
					break;
				}
				eventType = xrp.next();
			}

			Log.i("chapterinfo", "size=" + chapters.size());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			xrp.close();
		}
	}

	// 获取罗盘数据
	public List getCompass() {
		if (compass == null) {
			loadCompass();
		}

		return compass;
	}

	// 读取资源文件
	public void loadCompass() {
		File f = new File(ExamUtil.currentStoragePath + "Resource/"
				+ ExamUtil.compassFileName);
		// A compass file on storage takes priority; otherwise the bundled R.xml.compass is parsed
		// with the same rules as loadCompassFromFile.
		if (f.exists()) {
			loadCompassFromFile(f);
			return;
		}

		XmlResourceParser xrp = context.getResources().getXml(R.xml.compass);

		CompassContent content = null;
		CompassGroup group = null;
		CompassChild child = null;
		compass = null;
		try {
			int eventType = xrp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xrp.getName() != null) {
						if (xrp.getName().equals("compass")) {
							compass = new ArrayList();
						}

						else if (xrp.getName().equals("content")) {
							content = new CompassContent();
							content.groups = new ArrayList();
							eventType = xrp.next();
							xrp.getText();
							content.setName(xrp.getText());
						}

						else if (xrp.getName().equals("group")) {
							group = new CompassGroup();
							group.children = new ArrayList();
							eventType = xrp.next();
							xrp.getText();
							group.setName(xrp.getText());
						}

						else if (xrp.getName().equals("child")) {
							child = new CompassChild();
							child.name = xrp.getAttributeValue(0);
						}

					}
					break;
				case XmlPullParser.END_TAG:
					if (xrp.getName() != null) {
						if (xrp.getName().equals("content")) {
							compass.add(content);
							content = null;
						} else if (xrp.getName().equals("group")) {
							content.groups.add(group);
							group = null;
						} else if (xrp.getName().equals("child")) {
							group.children.add(child);
							child = null;
						}
					}
					break;
				}
				eventType = xrp.next();
			}

			LogUtil.logInfo("getCompassData", "size=" + compass.size());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			xrp.close();
		}
	}

	/**
	 * Only a non-null result is cached, so while no version file exists each call tries to read it
	 * again.
	 */
	public String getDbVersion() {
		if (dbVersion == null)
			dbVersion = instance.readDbVersion();
		return dbVersion;
	}

	// 重新读取下载后的资源版本
	public String refreshVersion() {
		// Always re-reads the version file, overwriting the cached dbVersion when a DBVersion tag
		// is found; with no file it returns the current cached value.
		return instance.readDbVersion();
	}

	public List getProducts() {
		if (products == null)
			instance.loadProducts();
		return products;
	}

	public Map getItemMap() {
		// Like getItemById, this checks chapters rather than itemMap, so it loads only while
		// chapters is null.
		if (chapters == null)
			instance.loadChapters();
		return itemMap;
	}

	// 充值价格表（随程序打包的资源）
	public List getCategories() {
		// Built fresh on every call from two bundled string arrays and not cached.
		String[] details = context.getResources().getStringArray(R.array.pay_details);
		String[] prices = context.getResources().getStringArray(R.array.pay_prices);
		List categories = new ArrayList();
		// Entries are paired by index and the loop follows details, so pay_prices must have at
		// least as many entries as pay_details.
		for (int i = 0; i < details.length; i++) {
			CategoryItem item = new CategoryItem();
			item.detail = details[i];
			item.price = prices[i];
			categories.add(item);
		}
		return categories;
	}

}
