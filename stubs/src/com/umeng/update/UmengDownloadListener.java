/*
 * Stand-in for Umeng's app-update SDK (com.umeng.update), which no registry serves: the update
 * service is not rebuilt. This is the listener the app hands it for a finished download.
 */
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadEnd(int result);
}
