/*
 * Presents a rectangle of a larger luminance buffer to ZXing as a LuminanceSource. The constructor
 * checks that the rectangle fits and can mirror each cropped row in place. getRow, getMatrix and
 * renderThumbnail then read from the stored array, starting at top * dataWidth + left and stepping
 * by dataWidth for each row.
 */
package com.brarivia.barcode;

import com.google.zxing.LuminanceSource;

/**
 * 截取图片区域的读取类。
 */


public final class CroppedLuminanceSource extends LuminanceSource {

	private final byte[] data;
	private final int dataWidth;
	private final int dataHeight;
	private final int left;
	private final int top;

	public CroppedLuminanceSource(final byte[] yuvData, final int dataWidth,
			final int dataHeight, final int left, final int top,
			final int width, final int height, final boolean reverseHorizontal) {
		super(width, height);
		// Only the right and bottom edges are checked: dataWidth 640 with left 600 and width 50
		// gives 650 and is rejected.
		if (left + width > dataWidth || top + height > dataHeight) {
			throw new IllegalArgumentException(
					"Crop rectangle does not fit within image data.");
		}
		// The caller's array is kept without a copy, so the mirroring below rewrites that same
		// array.
		this.data = yuvData;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;
		if (reverseHorizontal) {
			reverseRows(width, height);
		}
	}

	// 反转行
	private void reverseRows(final int width, final int height) {
		final byte[] yuvData = this.data;
		int rowStart = top * dataWidth + left; // Current line's start pixel
												// index.
		for (int y = 0; y < height; y++, rowStart += dataWidth) {
			final int middle = rowStart + width / 2; // Middle pixel index.
			for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
				final byte temp = yuvData[x1];
				yuvData[x1] = yuvData[x2];
				yuvData[x2] = temp;
			}
		}
	}

	/**
	 * 获取行 。
	 * 
	 * @param y
	 * @param row
	 * 
	 */
	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		final int width = getWidth();
		// A caller's buffer is reused when it is long enough, so callers must use the returned
		// array.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Row y of the crop is row y + top of the buffer; with dataWidth 640, top 10, left 20 and
		// y 0, copying starts at index 6420.
		final int offset = (y + top) * dataWidth + left;
		System.arraycopy(data, offset, row, 0, width);
		return row;
	}

	/**
	 * 获取截取区域的亮度矩阵。
	 */
	@Override
	public byte[] getMatrix() {
		final int width = getWidth();
		final int height = getHeight();
		final byte[] matrix = new byte[width * height];
		int inputOffset = top * dataWidth + left;
		for (int y = 0; y < height; y++) {
			System.arraycopy(data, inputOffset, matrix, y * width, width);
			inputOffset += dataWidth;
		}
		return matrix;
	}

	/**
	 * 生成缩略图函数。
	 * 
	 */
	public int[] renderThumbnail() {
		// Every second pixel of every second row is sampled, and odd sizes round down.
		final int width = getWidth() / 2;
		final int height = getHeight() / 2;
		final int[] pixels = new int[width * height];
		final byte[] yuv = data;
		int inputOffset = top * dataWidth + left;

		for (int y = 0; y < height; y++) {
			final int outputOffset = y * width;
			for (int x = 0; x < width; x++) {
				final int grey = yuv[inputOffset + x * 2] & 0xff;
				// Multiplying by 0x00010101 repeats the grey byte in red, green and blue, and the
				// top byte makes it opaque: grey 0x80 gives 0xFF808080.
				pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
			}
			inputOffset += dataWidth * 2;
		}
		return pixels;
	}

	public int getThumbnailWidth() {
		return getWidth() / 2;
	}

	public int getThumbnailHeight() {
		return getHeight() / 2;
	}

}
