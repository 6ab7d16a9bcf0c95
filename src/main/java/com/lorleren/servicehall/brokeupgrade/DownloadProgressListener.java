package com.lorleren.servicehall.brokeupgrade;

import java.io.File;

public interface DownloadProgressListener {

	/** @param size how much of the file has come, in percent */
	void onDownloadSize(int size);

	void onDownloadComplete(File file);
}
