package com.vallarel.httpdatatransfer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a file to the server's file address in one or more runs. Start opens a transfer and
 * answers its file id, Upload sends the bytes from a given offset, and Info tells how much of a
 * file the server holds. Every request carries the device token in the "Token" header, and the
 * server answers 401 to an unknown token.
 */
public class HttpUpload_Basic {
	
	private static final int TIMEOUT = 60000;
	
	private String httpLink;
	private String token;
	
	/**
	 * statusCode is the HTTP status, or 0 when the server could not be reached. data is the
	 * answer's body as text.
	 */
	public static class ResultData {
		public int statusCode;
		public String data = "";
	}
	
	public HttpUpload_Basic(Context context, String httpLink, String token) {
		this.httpLink = httpLink;
		this.token = token;
	}
	
	/**
	 * 200 gives the new file id in data.
	 */
	public ResultData startTransfer(String jsonData) {
		ResultData resultData = new ResultData();
		try {
			HttpURLConnection connection = open(httpLink + "Start", "POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setDoOutput(true);
			OutputStream os = connection.getOutputStream();
			os.write(jsonData.getBytes("UTF-8"));
			os.close();
			read(connection, resultData);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Sends the file's bytes from startByte to its end. 200 means the server now holds the whole
	 * file, 206 that it still misses bytes (data is the last byte it holds), 400 that it knows no
	 * such transfer or cannot take bytes from that offset.
	 */
	public ResultData uploadFile(String fileId, String sourceFileUri, int startByte, int totalByte) {
		ResultData resultData = new ResultData();
		try {
			File file = new File(sourceFileUri);
			HttpURLConnection connection = open(httpLink + "Upload/" + fileId, "POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestProperty("Content-Range", "bytes " + startByte + "-" + (file.length() - 1) + "/" + totalByte);
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(Math.max(file.length() - startByte, 0));
			
			InputStream is = new FileInputStream(file);
			is.skip(startByte);
			OutputStream os = connection.getOutputStream();
			byte[] buffer = new byte[16384];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			is.close();
			os.close();
			read(connection, resultData);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * 200 gives the size of the complete file (or of its thumbnail of thumbSize pixels when
	 * thumbSize is above 0), 206 the last byte held of a file still being uploaded, 404 an
	 * unknown file.
	 */
	public ResultData getFileInfo(String fileId, int thumbSize) {
		ResultData resultData = new ResultData();
		try {
			HttpURLConnection connection = open(httpLink + "Info/" + fileId + "?thumb=" + thumbSize, "GET");
			read(connection, resultData);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	private HttpURLConnection open(String link, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod(method);
		connection.setRequestProperty("Token", token);
		return connection;
	}
	
	private void read(HttpURLConnection connection, ResultData resultData) throws IOException {
		resultData.statusCode = connection.getResponseCode();
		InputStream is = (resultData.statusCode < 400) ? connection.getInputStream() : connection.getErrorStream();
		if (is != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			is.close();
			resultData.data = bos.toString("UTF-8").trim();
		}
		connection.disconnect();
	}
}
