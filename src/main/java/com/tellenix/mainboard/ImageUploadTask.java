/*
 * Uploads the current avatar bitmap as a Base64 string in a multipart POST to
 * activity.avatarUploadUrl, together with the account's user name and phone id. The reply's "code"
 * is handed to UploadResultRunnable on the UI thread. When no upload URL is set, the request is
 * skipped and a toast is shown.
 */
package com.tellenix.mainboard;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;

import com.tellenix.account.model.UserAccount;
import com.tellenix.util.LogUtil;

class ImageUploadTask implements Runnable
{
	final MainActivity activity;
	 ImageUploadTask(MainActivity _activity)
	 {
		 activity=_activity;
	 }
	@Override
	public void run()
	{
		// This return happens before the try, so the finally block's message 100 is not sent on
		// this path.
		if(TextUtils.isEmpty(activity.avatarUploadUrl))
		{
			Toast.makeText(activity.context,
					"还没有设置上传服务器的路径！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		UserAccount userAccount=UserAccount.getInstance().load(activity);
		
		  
		  
	try
	{
		  HttpHeaders requestHeaders = new HttpHeaders();
	       requestHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);
	       MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
	       form.add("username", userAccount.userName);
	       form.add("phoneId", userAccount.getPhoneId(activity.context));
	       form.add("imageStr", activity.encodeBitmapToBase64(activity.avatarBitmap));
	       form.add("filename", "a.png");
	       HttpEntity requestEntity = new HttpEntity(form, requestHeaders);
	       ResponseEntity<Map> responseEntity = MainActivity.restTemplate.exchange(
	    		   activity.avatarUploadUrl, HttpMethod.POST, requestEntity, Map.class);
	       // The reply body is read as a map and its "code" entry is cast to Integer.
	       Integer code = (Integer)responseEntity.getBody().get("code");
	       LogUtil.logInfo("图片上传", responseEntity.getBody().toString()+"------"+code);
	       // Result handling is posted to the UI thread because it shows toasts and starts an
	       // avatar fetch.
	       activity.runOnUiThread(new UploadResultRunnable(this,code));
	}
	catch (RestClientException e)
	{
		// Only RestClientException is caught here; the finally block still runs if another runtime
		// exception escapes.
		e.printStackTrace();
	}
	finally
	{
		// closes the loading dialog
		activity.handler.sendEmptyMessage(100);
	}
	  }
	
}
