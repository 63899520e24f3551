/*
 * Screen listing the comments on one question, with swipe-to-refresh, a reload image and a back
 * button. onCreate hides the title bar, inflates the layout, makes sure the shared RestTemplate
 * has a JSON converter and then wires the views. A delayed RefreshRunnable starts the first
 * "LOAD", while swipes and the reload image start "REFRESH" loads, all through CommentLoadTask.
 * paginate turns raw result maps into CommentItem objects for one page and records the raw total
 * in the static totalCount.
 */
package com.tellenix.comment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lurencun.android.support.ui.BaseActivity;
import com.tellenix.comment.adapter.CommentAdapter;
import com.tellenix.comment.model.CommentItem;
import com.tellenix.comment.model.CommentList;
import com.tellenix.comment.util.TimeFormatter;
import com.tellenix.jijinxiaoshou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class BlogCommentActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Shared by every instance of this activity; onCreate adds the Jackson converter only while
	 * its converter list is empty, so repeated launches don't stack copies.
	 */
	static final RestTemplate restTemplate = new RestTemplate();

	private ImageView backButton;
	SwipeRefreshLayout refreshLayout;
	private ListView listView;
	CommentList commentList;
	CommentAdapter adapter;
	ImageView reloadImage;

	int curQuestionId;
	/**
	 * Static, so it is shared across instances; paginate overwrites it with the size of the whole
	 * raw list, not of the returned page.
	 */
	public static String totalCount = "";
	TextView commentText;
	int pageSize = 20;

	/**
	 * Builds the comment items of the given page from the raw result maps.
	 */
	public static List paginate(List list, int page, int perPage) {
		List newList = new ArrayList();

		int start = 0;

		CommentItem commentItem = null;
		int total = list.size();
		totalCount = String.valueOf(total);
		int listNumThisPage = list.size();

		start = (page - 1) * perPage;

		// listNumThisPage holds the whole list's size, so any page after the first comes back
		// empty when the entire list is shorter than one page: 15 results, perPage 20 and page 2
		// give an empty list.
		if (listNumThisPage < perPage && page > 1) {
			return newList;
		}

		// The end index is capped at the total: 45 results, page 3 and perPage 20 run i from 40 to
		// 44, giving five items; a start at or past the total runs no iterations.
		for (int i = start; i < (page * perPage < total ? page * perPage : total); i++) {
			Map commentMap = (Map) list.get(i);
			String content = (String) commentMap.get("Content");
			String username = (String) commentMap.get("Username");
			String questionId = (String) commentMap.get("QuestionID");
			String hideUsername = (String) commentMap.get("hideUsername");
			Long timeStamp = (Long) commentMap.get("TIME");
			String timesStr = TimeFormatter.format(timeStamp);
			String img = (String) commentMap.get("img");
			Integer favoriteCount = (Integer) commentMap.get("Favorite");
			Integer isFavorite = (Integer) commentMap.get("isFavorite");
			Boolean isThisFavorite = false;

			if (isFavorite == 1) {
				isThisFavorite = true;
			}

			commentItem = new CommentItem();
			commentItem.setQuestionId(questionId);
			commentItem.setContent(content);
			commentItem.setUsername(username);
			commentItem.setHideUsername(hideUsername);
			commentItem.setTime(timesStr);
			commentItem.setFavoriteCount(favoriteCount);
			commentItem.setFavorite(isThisFavorite);

			// An img of "default" leaves the avatar URL unset; any other value is appended as a
			// path to the site address.
			if (img.compareTo("default") != 0) {
				commentItem.setAvatarUrl("http://www.coursesite.example" + img);
			}

			commentItem.setType(1);

			newList.add(commentItem);
		}

		return newList;
	}

	private void initViews() {

		curQuestionId = getIntent().getExtras().getInt("CurQuestionID");

		commentList = new CommentList();

		adapter = new CommentAdapter(this);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rf_layout);
		refreshLayout.setOnRefreshListener(this);

		reloadImage = (ImageView) findViewById(R.id.reLoadImage);
		reloadImage.setOnClickListener(new ReloadClickListener(this));

		backButton = (ImageView) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new BackClickListener(this));

		commentText = (TextView) findViewById(R.id.comment);

		listView = (ListView) findViewById(R.id.listview);

		listView.setAdapter(adapter);

		// Start the first load shortly after the views are set up
		new Handler().postDelayed(new RefreshRunnable(this), 200);

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_no, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		if (restTemplate.getMessageConverters().isEmpty())
			restTemplate.getMessageConverters().add(
					new MappingJacksonHttpMessageConverter());

		initViews();
	}

	@Override
	public void onRefresh() {
		// A swipe reloads in "REFRESH" mode, the same mode the reload image uses.
		new CommentLoadTask(this).execute("REFRESH");
	}
}
