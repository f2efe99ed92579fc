/*
 * Downloads an update package from the URL extra to external storage and offers it for
 * installation, reporting progress through an ongoing notification. onStartCommand shows the
 * notification, works out the save path and starts a DownloadTask thread. downloadFile streams the
 * body to disk and posts progress, success or failure to the handler. The handler then updates the
 * notification, launches the installer or deletes the file, and stops the service. The
 * notification, its manager and the handler are shared with UpdateHandler, so
 * showDownloadNotification has to run before the download thread posts anything.
 */
package com.brarivia.owner;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.widget.RemoteViews;

import com.brarivia.util.LogUtil;
import com.brarivia.util.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdateService extends Service {
	/**
	 * These message codes are the values UpdateHandler matches as 257, 258 and 259.
	 */
	private final int successWhat = 0x101;
	private final int progressWhat = 0x102;
	private final int failWhat = 0x103;
	/**
	 * Folder under the external storage root where downloads are saved.
	 */
	private final String downloadDir = "cproperty";
	NotificationManager notificationManager;
	Notification notification;
	/**
	 * Created along with the service instance, so it uses the looper of the thread that constructs
	 * the service, which is the main thread for a started service.
	 */
	Handler handler = new UpdateHandler(this);

	private void showDownloadNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new Notification();
		notification.tickerText = "即将开始下载，请稍候...";
		// FLAG_NO_CLEAR keeps the user from clearing the notification; the handler removes it
		// after a successful download.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.icon = R.drawable.logo;

		notification.contentView = new RemoteViews(getPackageName(), R.layout.my_update_notifi_layout);
		// The bar starts at 0 out of 100, and the handler later sets it to the percentage in arg1.
		notification.contentView.setProgressBar(R.id.pb_notifi, 100, 0, false);

		// Id 0 is the same id the handler updates and cancels.
		notificationManager.notify(0, notification);
	}

	final void installApk(String savePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
		// context rather than an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(savePath)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no URL, so the command does nothing.
		if (intent == null) {
			return START_NOT_STICKY;
		}

		showDownloadNotification();
		// Clears the IS_INIT preference flag as soon as an update starts.
		PrefsUtil.getPrefs("IS_INIT").edit().putBoolean("IS_INIT", false).commit();
		String downloadUrl = intent.getStringExtra("URL");
		String savePath = buildDownloadPath(downloadUrl);
		// A null path means external storage was not mounted, so the service stops without
		// downloading.
		if (savePath != null) {
			new Thread(new DownloadTask(this, downloadUrl, savePath)).start();
		} else {
			stopSelf();
		}

		// The base class decides the restart mode that is returned.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * build the download path
	 */
	private String buildDownloadPath(String downloadUrl) {
		// Stays null unless external storage is mounted, and onStartCommand treats null as having
		// nowhere to save.
		String path = null;
		// 如果存在存储卡，在根目录创建一个用于下载的文件夹
		String status = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(status)) { // 外部存储是可用的
			// 获得根目录
			String fileDirectory = Environment.getExternalStorageDirectory().getPath() + "/"
					+ downloadDir + "";

			LogUtil.debug("VersionUpdateService", "fileDirectory === "
					+ fileDirectory);

			File saveFile = new File(fileDirectory);
			if (!saveFile.exists()) // 如果目录不存在
				saveFile.mkdirs();

			// The file name is the last segment of the URL after a slash, so a/b/c.apk gives
			// c.apk.
			String fileName = getFileName(downloadUrl);
			LogUtil.info("VersionUpdateService", "createFile--fileName:"
					+ fileName);
			File fileDirPath = new File(fileDirectory, fileName);
			LogUtil.info("VersionUpdateService", "filePath:" + fileDirPath.getPath());
			path = fileDirPath.getPath();
		}
		return path;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		// StrictMode logs disk and network access on this thread, and ends the process when it
		// detects a leaked SQLite object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());

	}

	/**
	 * Runs on the DownloadTask thread and returns the number of bytes read. Every outcome is also
	 * posted to the handler, and an IOException from closing the streams passes up to
	 * DownloadTask.
	 */
	public long downloadFile(String downloadUrl, String savePath) throws IOException {
		long downloadedSize = 0;
		HttpURLConnection con = null;
		InputStream inputStream = null;
		FileOutputStream fs = null;
		try {
			LogUtil.info("VersionUpdateService", "downloadFile:" + downloadUrl);
			URL url = new URL(downloadUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("User-Agent", "PacificHttpClient");
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(20 * 1000);
			// getContentLength returns -1 when the server sends no length, and both the percent
			// step and the final check allow for that.
			int totalSize = con.getContentLength();
			int progress = 0;
			// Only a 404 is rejected before reading starts. For other error codes getInputStream
			// throws, and both cases end in the catch below.
			if (con.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("conection net 404！");
			}
			inputStream = con.getInputStream();
			fs = new FileOutputStream(savePath);
			byte[] buffer = new byte[1024];
			int byteread = 0;
			// Reads up to 1024 bytes at a time until the end of the stream and writes each chunk
			// straight to the file.
			for (; (byteread = inputStream.read(buffer)) != -1;) {
				fs.write(buffer, 0, byteread);
				downloadedSize += byteread;
				// -1: no length was sent (chunked), so no share can be computed
				int percent = totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
				// 每增加 10% 才通知一次进度
				if (progress == 0 || (percent - 10) > progress) {
					// progress rises by exactly 10 per post, however far percent has moved. The
					// first chunk always posts 10. After that, a post happens only once percent
					// goes past progress + 10, so at progress 10 a percent of 21 posts 20.
					// Progress therefore peaks at 90, and the success message fills the bar. With
					// no length, percent stays 0, so only the first 10 is posted.
					progress += 10;
					handler.sendMessage(this.handler.obtainMessage(progressWhat, progress, 0, savePath));
				}

			}
			// With no declared length, reading to the end counts as success. Otherwise the byte
			// count must match exactly, so a short body is reported as failure.
			if (totalSize < 0 || downloadedSize == totalSize) {
				handler.sendMessage(this.handler.obtainMessage(successWhat, savePath));
			} else {
				handler.sendMessage(this.handler.obtainMessage(failWhat, savePath));
			}
		} catch (Exception e) {
			// Any exception, including the 404 above, posts failure with the path so that the
			// handler deletes the partial file.
			handler.sendMessage(this.handler.obtainMessage(failWhat, savePath));
			e.printStackTrace();
		} finally {
			// Cleanup runs on every path, and the connection is released before the streams are
			// closed.
			if (con != null) {
				con.disconnect();
			}
			if (null != inputStream) {
				inputStream.close();
			}
			if (null != fs) {
				fs.close();
			}
		}
		return downloadedSize;
	}

	private String getFileName(String fileURL) {
		// split drops trailing empty strings, so a URL ending in a slash gives the segment before
		// that slash.
		String[] parts = fileURL.split("/");
		int length = parts.length;
		return parts[length - 1];
	}
}
