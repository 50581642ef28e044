package com.vallarel.httpdatatransfer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file, or its thumbnail, from the server's file address into a folder, resuming a
 * partly received file. The request carries the device token in the "Token" header.
 */
public class HttpDownload_Basic {
	
	private static final int TIMEOUT = 60000;
	
	private String dstFolder;
	private String httpLink;
	private String token;
	
	/**
	 * statusCode is the HTTP status, or 0 when the server could not be reached. After a 200 or
	 * 206, data is "OK" followed by the number of bytes the local file holds.
	 */
	public static class ResultData {
		public int statusCode;
		public String data = "";
	}
	
	public HttpDownload_Basic(String dstFolder, String httpLink, String token) {
		this.dstFolder = dstFolder;
		this.httpLink = httpLink;
		this.token = token;
	}
	
	/**
	 * Writes to fileId + fileType in the folder. A startByte of 0 starts the file anew; any other
	 * value resumes after the bytes the local file already holds.
	 */
	public ResultData startDownload(String fileId, String fileType, int thumbSize, int startByte, int totalByte) {
		ResultData resultData = new ResultData();
		RandomAccessFile output = null;
		try {
			File folder = new File(dstFolder);
			if (!folder.exists())
				folder.mkdirs();
			File file = new File(folder, fileId + fileType);
			long offset = (startByte > 0 && file.exists()) ? file.length() : 0;
			
			HttpURLConnection connection = (HttpURLConnection) new URL(httpLink + "Download/" + fileId + "?thumb=" + thumbSize).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestProperty("Token", token);
			connection.setRequestProperty("Range", "bytes=" + offset + "-");
			resultData.statusCode = connection.getResponseCode();
			
			if (resultData.statusCode == HttpURLConnection.HTTP_OK || resultData.statusCode == HttpURLConnection.HTTP_PARTIAL) {
				// A 200 carries the whole file, so it is written from the start.
				if (resultData.statusCode == HttpURLConnection.HTTP_OK)
					offset = 0;
				output = new RandomAccessFile(file, "rw");
				output.setLength(offset);
				output.seek(offset);
				InputStream is = connection.getInputStream();
				byte[] buffer = new byte[16384];
				int count;
				try {
					while ((count = is.read(buffer)) != -1) {
						output.write(buffer, 0, count);
					}
				} finally {
					is.close();
					resultData.data = "OK" + output.length();
				}
			}
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultData;
	}
}
