/*
 * Turns the service's download messages into notification changes. Success (257, the service's
 * 0x101) launches the installer, fills the bar, removes the notification and stops the service.
 * Progress (258) moves the bar to arg1 percent. Failure (259) shows the failure text, deletes the
 * file and stops the service.
 */
package com.brarivia.owner;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brarivia.util.LogUtil;

import java.io.File;

class UpdateHandler extends Handler {
    final VersionUpdateService service;

    UpdateHandler(VersionUpdateService versionupdateservice) {
        this.service = versionupdateservice;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 257:// 下载成功
            // The sender puts the save path in obj.
            String savePath = msg.obj.toString();
            service.installApk(savePath);
            service.notification.contentView.setProgressBar(R.id.pb_notifi, 100, 100, false);
            service.notification.contentView.setTextViewText(R.id.tv_downInfo, "下载完成");
            // Calling notify and then cancel on id 0 straight away removes the notification right
            // after the installer is launched.
            service.notificationManager.notify(0, service.notification);
            service.notificationManager.cancel(0);
            service.stopSelf();
            break;
        case 258: // 下载中
            LogUtil.info("VersionUpdateService",
                    "download--progress-->" + msg.arg1);
            service.notification.contentView.setProgressBar(R.id.pb_notifi, 100, msg.arg1, false);
            service.notification.contentView.setTextViewText(R.id.tv_downInfo, "已下载：" + msg.arg1
                    + "%");
            service.notificationManager.notify(0, service.notification);
            break;
        case 259: // 下载失败
            service.notification.contentView.setTextViewText(R.id.tv_downInfo, "下载失败");
            service.notificationManager.notify(0, service.notification);
            String savePath4Failed = msg.obj.toString();
            // An empty path skips the deletion, but the service still stops.
            if (!TextUtils.isEmpty(savePath4Failed)) {
                File fd = new File(savePath4Failed);
                fd.delete();
            }
            service.stopSelf();
            break;
        }
    }

}
