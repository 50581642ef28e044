/*
 * Carries a file's plain length and encoded length as two public ints.
 */
package com.vallarel.sirklet.controller.ctrl;

public class FileLengthObject {
	public int fileLength,fileEncodeLength;
}
