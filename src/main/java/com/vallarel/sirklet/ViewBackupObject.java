package com.vallarel.sirklet;

/**
 * One chat backup file in the list: its name without ".bc" and the date line written in it.
 */
public class ViewBackupObject {
	private String fileName;
	private String fileDate;

	public ViewBackupObject(String fileName, String fileDate) {
		this.fileName = fileName;
		this.fileDate = fileDate;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileDate() {
		return fileDate;
	}
}
