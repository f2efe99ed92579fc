/*
 * Background runnable that downloads the update into savePath through the service. Any exception
 * thrown is turned into a failure message and logged.
 */
package com.brarivia.owner;

import com.brarivia.util.LogUtil;

class DownloadTask implements Runnable {
    private final String url;
    private final String savePath;
    final VersionUpdateService service;

    DownloadTask(VersionUpdateService versionupdateservice, String url, String savePath) {
        this.service = versionupdateservice;
        this.url = url;
        this.savePath = savePath;
    }

    public void run() {
        try {
            service.downloadFile(url, savePath);
        } catch (Exception e) {
            // 259 is the service's failWhat value 0x103, so the handler shows failure and deletes
            // the file at this path.
            service.handler.sendMessage(service.handler.obtainMessage(259, savePath));
            LogUtil.error(e);
        }
    }
}
