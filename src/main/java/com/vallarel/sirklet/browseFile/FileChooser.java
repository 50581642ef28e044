/*
 * Lets a FragmentActivity pick a file with the Act_Explorer activity, copies it into pathFile and
 * reports the stored name to an IOnFileChosen. openFileBrowser records the listener and starts the
 * explorer. The host activity must forward its onActivityResult to this same instance, because the
 * listener is kept only here. A file larger than 7340032 bytes gets a warning dialog. Otherwise a
 * free name is found by numbering, the bytes are copied, and then the listener is called.
 */
package com.vallarel.sirklet.browseFile;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileChooser {
	/**
	 * Destination directory; it is read only when the result arrives, so setPathFile must run
	 * before that.
	 */
	private String pathFile = SirkletApplication.PATH_EXT_FILE;

	private IOnFileChosen listener;
	private FragmentActivity fragAct;
	/**
	 * Held in a field so that the dialog's button listener can dismiss it.
	 */
	DialogFragmentWarning dialog;

	public FileChooser(FragmentActivity inAct) {
		this.fragAct = inAct;
	}

	public void setPathFile(String inPathFile) {
		this.pathFile = inPathFile;
	}

	/**
	 * The listener stored here is the one called after a successful copy in onActivityResult.
	 */
	public void openFileBrowser(IOnFileChosen lst) {
		listener = lst;
		Intent intent = new Intent(fragAct, Act_Explorer.class);
		fragAct.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_FILE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SirkletApplication.REQUEST_CODE_FILE:
				if (data != null) {
					String srcPath = "";
					String srcFileName = "";
					String newFileName = "";
					boolean isExceedLimit = false;

					// The picked file is located through the path of the returned URI.
					srcPath = data.getData().getPath();
					// check source file size (in byte)
					// 7 MB = 7340032
					if (new File(srcPath).length() > 7340032) {
						isExceedLimit = true;
					} else {
						isExceedLimit = false;
						srcFileName = data.getData().getLastPathSegment();
						newFileName = srcFileName;
						// Removes the name to leave the directory, which is joined with the name
						// again below; "/sdcard/a/report.pdf" gives "/sdcard/a/".
						srcPath = srcPath.replace(srcFileName, "");
					}

					if (isExceedLimit) {
						showDialogExceedLimit(fragAct);
					} else {
						File srcFile = new File(srcPath, srcFileName);
						File newFile = new File(pathFile);
						String res_fileName = newFileName;
						newFile.mkdirs(); // kalau blm ada foldernya, going to
											// make it first.
						int i = 0;
						// The first pass tries the plain name, and each later pass puts "(i)"
						// after the first dot-separated piece: "report.v2.pdf" becomes
						// "report(1).v2.pdf", "notes" becomes "notes(1)", and so on until no file
						// with that name exists.
						do {
							if (i != 0) {
								String k = "";
								// sisipkan nomor urut sebelum extension dari filename
								String[] seg = newFileName.split("\\.");
								for (int j = 0; j < seg.length; j++) {
									if (j == 0)
										k += seg[j] + "(" + i + ")";
									else
										k += "." + seg[j];
								}
								newFile = new File(pathFile, k);
								res_fileName = k;
							} else {
								newFile = new File(pathFile, newFileName);
							}
							i++;
						} while (newFile.exists());
						
						newFile.getName();
						try {
							InputStream in = new FileInputStream(srcFile);
							OutputStream out = new FileOutputStream(newFile);

							byte[] buf = new byte[1024];
							int len;
							// read returns -1 at the end of the stream, which ends the loop after
							// the last chunk is written.
							while ((len = in.read(buf)) > 0) {
								out.write(buf, 0, len);
							}
							in.close();
							out.close();

							// Reports only the file name inside pathFile, not a full path. On any
							// exception the listener is not called and the error is only printed.
							listener.onFileChosen(requestCode, resultCode, res_fileName);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows a one-button warning that ends with the "7 MB" limit; the button dismisses the dialog
	 * through the field.
	 */
	public void showDialogExceedLimit(FragmentActivity fragAct) {
		dialog = new DialogFragmentWarning();
		dialog.show1Btn(fragAct.getSupportFragmentManager(),
				fragAct.getResources().getString(R.string.perhatian),
				fragAct.getString(R.string.exceedFileLimit) + "\n"
				+ fragAct.getString(R.string.maxFileSize) + " " + "7 MB", fragAct
						.getResources().getString(R.string.kembali),
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
	}
}
