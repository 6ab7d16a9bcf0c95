package com.lorleren.servicehall.brokeupgrade;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a folder, under the last part of its address. download() blocks its
 * thread until the file is complete; killAllThread() stops it from another thread. The file comes
 * in one stream: threadNum, which every caller gives as 1, asks for no more.
 */
public class FileDownloader {

	private final String downloadUrl;
	private final File saveFile;
	private volatile boolean killed;
	private volatile HttpURLConnection connection;

	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		String path = downloadUrl.replaceAll("[?#].*$", "");
		this.saveFile = new File(fileSaveDir, path.substring(path.lastIndexOf('/') + 1));
	}

	/** @throws IOException when the download fails or is stopped */
	public void download(DownloadProgressListener listener) throws IOException {
		saveFile.getParentFile().mkdirs();
		connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
		connection.setConnectTimeout(15 * 1000);
		connection.setReadTimeout(15 * 1000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("download failed: HTTP " + connection.getResponseCode());
			}
			long length = connection.getContentLengthLong();
			long done = 0;
			int percent = -1;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(saveFile)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					if (killed) {
						throw new IOException("download stopped");
					}
					out.write(buffer, 0, len);
					done += len;
					if (length > 0 && done * 100 / length != percent) {
						percent = (int) (done * 100 / length);
						listener.onDownloadSize(percent);
					}
				}
			}
		} catch (IOException e) {
			saveFile.delete();
			throw killed ? new IOException("download stopped") : e;
		} finally {
			connection.disconnect();
		}
		listener.onDownloadComplete(saveFile);
	}

	public void killAllThread() {
		killed = true;
		HttpURLConnection running = connection;
		if (running != null) {
			running.disconnect();
		}
	}
}
