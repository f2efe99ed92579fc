/*
 * Runs a scan loop on the UI thread. onResume opens the camera and asks for one preview frame,
 * which arrives as a DECODE message with the bytes in obj and the width and height in arg1 and
 * arg2. handleMessage decodes the framing-rectangle crop. On success it returns the text under
 * "result" with RESULT_OK and finishes; otherwise it requests the next frame. onPause drops queued
 * frames and closes the camera, so scanning stops while hidden and restarts on the next resume.
 */
package com.brarivia.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brarivia.barcode.camera.CameraManager;
import com.brarivia.owner.R;
import com.brarivia.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 功能描述：扫描二维码/条码，识别成功后以 extra "result" 返回文本（RESULT_OK）
 */
public class MipcaActivityCapture extends Activity implements Handler.Callback {

	private static final int DECODE = 1;

	private CameraManager cameraManager;
	private Handler handler;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		cameraManager = new CameraManager(this);
		// The handler is created in onCreate with this as its callback, so frames are decoded on
		// the main looper.
		handler = new Handler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			cameraManager.openDriver();
		} catch (Exception e) {
			ToastUtils.showToast("无法打开相机", this);
			// If the camera fails to open, the screen finishes without calling setResult.
			finish();
			return;
		}
		cameraManager.requestPreviewFrame(handler, DECODE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pending frames are removed before the driver closes, so none is decoded against a
		// released camera.
		handler.removeMessages(DECODE);
		cameraManager.closeDriver();
	}

	/**
	 * Decodes one preview frame inside the scan box; a frame without a code asks for the next.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Result result = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
		if (result != null) {
			Intent data = new Intent();
			data.putExtra("result", result.getText());
			setResult(RESULT_OK, data);
			finish();
		} else {
			cameraManager.requestPreviewFrame(handler, DECODE);
		}
		return true;
	}

	private Result decode(byte[] data, int width, int height) {
		Rect rect = cameraManager.getFramingRectInPreview();
		CroppedLuminanceSource source = new CroppedLuminanceSource(data, width, height,
				rect.left, rect.top, rect.width(), rect.height(), false);
		try {
			return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs on success and failure alike, so reader state from one frame never carries into
			// the next.
			multiFormatReader.reset();
		}
	}
}
