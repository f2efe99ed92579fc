// Stand-in for the phone's camera (android.hardware.Camera, which the scanner reaches through this
// CameraManager). Its preview frames are made from the image file named by the System property
//   barcode.camera.image  - a PNG, JPEG, BMP or GIF file
// as NV21 data: the luminance plane is the picture in grey, the chroma plane neutral. Without the
// property, or with a file it can't read, openDriver() fails like a camera that can't be opened.
// The scan box covers the whole frame; a frame is handed out every 100 ms on request.
package com.brarivia.barcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class CameraManager {

	private static final int FRAME_INTERVAL = 100;

	private byte[] frame;
	private int width, height;

	public CameraManager(Context context) {
	}

	public void openDriver() throws IOException {
		String path = System.getProperty("barcode.camera.image");
		if (path == null || path.length() == 0) {
			throw new IOException("no camera");
		}
		BufferedImage image = ImageIO.read(new File(path));
		if (image == null) {
			throw new IOException("unreadable image " + path);
		}
		width = image.getWidth();
		height = image.getHeight();
		frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = image.getRGB(x, y);
				int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
				frame[y * width + x] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
			}
		}
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
	}

	public void closeDriver() {
		frame = null;
	}

	/** Sends the next frame to the handler as message (what, width, height, data). */
	public void requestPreviewFrame(Handler handler, int what) {
		if (frame != null) {
			handler.sendMessageDelayed(handler.obtainMessage(what, width, height, frame.clone()),
					FRAME_INTERVAL);
		}
	}

	public Rect getFramingRectInPreview() {
		return new Rect(0, 0, width, height);
	}
}
