package com.tellenix.mainboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.tellenix.jijinxiaoshou.R;

import java.io.File;

/*
 * 头像弹出菜单：拍照或从相册选择，结果在MainActivity.onActivityResult中裁剪上传
 */
class AvatarClickListener implements View.OnClickListener {
	final MainActivity activity;

	AvatarClickListener(MainActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed whichever button was pressed.
		activity.avatarPopup.dismiss();
		switch (v.getId()) {
		case R.id.takePhotoBtn:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to avatarImage.jpg on external storage. Request
			// code 1 marks a photo and 0 a gallery pick when onActivityResult runs.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatarImage.jpg")));
			activity.startActivityForResult(camera, 1);
			break;
		case R.id.pickPhotoBtn:
			Intent gallery = new Intent(Intent.ACTION_PICK, null);
			gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(gallery, 0);
			break;
		}
	}
}
