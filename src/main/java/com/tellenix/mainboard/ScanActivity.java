package com.tellenix.mainboard;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.ui.activity.BaseActivity;

import java.io.IOException;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 扫描网页上的二维码登录：相机预览帧用ZXing解码，解出的网址交给ScanLoginTask
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Shared by all instances. The static block registers the Jackson converter once per class
	 * load.
	 */
	static RestTemplate restTemplate = new RestTemplate();
	static {
		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
	}
	Handler handler = new ScanMessageHandler(this);
	String lastResultText;
	Camera camera;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer beepPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_scan);
		((TextView) findViewById(R.id.app_title)).setText(R.string.title_scan);
		findViewById(R.id.back_button).setOnClickListener(new ScanCloseListener(this));
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		// 扫描成功的提示音
		beepPlayer = MediaPlayer.create(this, R.raw.beep);
		if (beepPlayer != null) {
			beepPlayer.setOnCompletionListener(new ReplayOnCompletionListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startScan();
	}

	// 打开相机，重新开始扫描
	private void startScan() {
		// Called from both onResume and surfaceCreated. The camera opens only when a surface
		// exists and no camera is held, so whichever call comes second opens it.
		if (camera == null && surfaceHolder != null) {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			// Continuous autofocus is set only where the device lists it.
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Rotates the on-screen preview to portrait. The byte data passed to onPreviewFrame is
			// not rotated by this.
			camera.setDisplayOrientation(90);
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();
		}
		if (camera != null) {
			// A one-shot callback delivers a single frame. onPreviewFrame re-arms it after each
			// frame with no code.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// The camera is released on pause and set to null, so startScan opens it again on resume.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (beepPlayer != null) {
			beepPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The whole frame is decoded; the luminance source reads the first width*height bytes. For
		// example, 640x480 gives 307200 bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			if (beepPlayer != null) {
				beepPlayer.start();
			}
			// After a successful decode no callback is re-armed, so scanning stops until startScan
			// runs again.
			new ScanLoginTask(this).execute(url);
		} catch (ReaderException e) {
			// 没有二维码，解码下一帧
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		startScan();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder keeps startScan from opening the camera without a surface.
		surfaceHolder = null;
	}
}
