/*
 * Sends a praise request for one comment off the UI thread and reports the outcome on it.
 * doInBackground hands its position to praise, which reads the saved account and posts a form to a
 * question-specific URL through the adapter's RestTemplate. praise returns the server's "code"
 * value, or -1 on any exception. onPostExecute passes that code to showResult, which either
 * updates the praised item and redraws the list or shows a toast.
 */
package com.tellenix.comment.adapter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tellenix.jijinxiaoshou.R;
import com.tellenix.account.model.UserAccount;
import com.tellenix.comment.model.CommentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.http.converter.xml.SourceHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

class PraiseTask extends AsyncTask<Integer, Void, Integer> {

	final CommentAdapter adapter;
	/**
	 * Set only after the post returns without an exception; showResult reads it only for code 1.
	 */
	private CommentItem praisedItem;

	PraiseTask(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	protected Integer praise(Integer... position) {
		Integer praiseResult = 1;

		try {
			UserAccount userAccount = UserAccount.getInstance().load(adapter.context);

			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();

			map.add("phoneId", userAccount.phoneId);
			map.add("dbType", String.valueOf(10047));
			map.add("username", userAccount.userName);
			map.add("nusername", adapter.items.get(position[0]).getUsername());

			Map<String, Integer> message = null;

			List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();

			converters.add(new SourceHttpMessageConverter());
			converters.add(new FormHttpMessageConverter());
			// Replaces the adapter RestTemplate's converters on every call: the form converter
			// encodes the MultiValueMap body and the Jackson converter reads the JSON reply into a
			// Map.
			converters.add(new MappingJacksonHttpMessageConverter());

			adapter.restTemplate.setMessageConverters(converters);
			message = adapter.restTemplate.postForObject(
					"http://www.coursesite.example/note/question/{questionId}/praise.do",
					map, Map.class, adapter.items.get(position[0]).getQuestionId());
			// The reply's "code" entry becomes the task result that showResult branches on.
			praiseResult = message.get("code");
			praisedItem = adapter.items.get(position[0]);

		} catch (Exception e) {
			e.printStackTrace();

			// Any failure, from loading the account to the HTTP call, is reported as -1, which
			// shows the network error toast.
			praiseResult = -1;
		}

		return praiseResult;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return praise(params);
	}

	protected void showResult(Integer message) {
		super.onPostExecute(message);
		// Code 1 marks the item as favorite, sets its count one above its praise count and
		// refreshes the list; codes 15, 14 and -1 each show their own toast, and any other code
		// does nothing.
		if (message == 1) {
			praisedItem.setFavorite(true);
			praisedItem.setFavoriteCount(praisedItem.getPraiseCount() + 1);
			adapter.notifyDataSetChanged();
		} else if (message == 15) {
			Toast.makeText(
					adapter.context.getApplicationContext(),
					adapter.context.getString(R.string.nofavoriteself),
					Toast.LENGTH_SHORT).show();
		} else if (message == 14) {
			Toast.makeText(
					adapter.context.getApplicationContext(),
					adapter.context.getString(R.string.nofavoritesecond),
					Toast.LENGTH_SHORT).show();
		} else if (message == -1) {
			Toast.makeText(adapter.context.getApplicationContext(),
					adapter.context.getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onPostExecute(Integer message) {

		showResult(message);
	}

}
