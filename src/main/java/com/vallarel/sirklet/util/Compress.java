/*
 * Packs files into a zip archive, and reads entry names from or extracts archives opened with a
 * given password, using zip4j. Extraction first checks every entry name against the target folder
 * and extracts nothing if any entry would land outside it. Zip and I/O exceptions are caught and
 * printed, so callers see only false, null or a normal return.
 */
package com.vallarel.sirklet.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

public class Compress {
		
	public static boolean zip(File[] fileToCompress, String zipFullPath) {
		try {
			boolean isSuccess=true;
			ZipFile zip = new ZipFile(zipFullPath);
			ArrayList<File> sourceFile = new ArrayList<File>();
			for(int i=0; i<fileToCompress.length; i++) {
				sourceFile.add(fileToCompress[i]);
			}
			zip.createZipFile(sourceFile, new ZipParameters());
			
			// Only reached when createZipFile threw nothing, so success means no ZipException
			// occurred.
			return isSuccess;
		} catch (ZipException e) {
			e.printStackTrace();
			return false;
		}	
	}
	
	public static void unzip(String pass, String zipFullPath, String folderTarget) {
		try  {
			ZipFile zipFile = new ZipFile(zipFullPath);
			zipFile.getFile();

			zipFile.setPassword(pass);
			// Canonical form resolves links and dot segments, so isInsideFolder compares paths of
			// the same form.
			File base = new File(folderTarget).getCanonicalFile();
			List<FileHeader> heads = zipFile.getFileHeaders();
			if (heads != null) {
				for (FileHeader head : heads) {
					if (!isInsideFolder(base, head.getFileName())) {
						throw new ZipException("entry outside target folder: " + head.getFileName());
					}
				}
			}
			zipFile.extractAll(folderTarget);
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static boolean isInsideFolder(File base, String name) throws IOException {
		// base must already be canonical, as unzip passes it. Example: with base /out, the name
		// ../x resolves to /x, fails the "/out/" prefix test and is rejected. The trailing
		// separator also stops /outside from passing as inside /out.
		String basePath = base.getPath();
		String path = new File(base, name).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}
	
	public static String getFirstContentName(String pass, String zipFullPath) {
		String r = null;
		try {
			ZipFile zipFile = new ZipFile(zipFullPath);
			zipFile.setPassword(pass);
			List<FileHeader> heads = zipFile.getFileHeaders();
			if (heads.size()>0) {
				FileHeader head = heads.get(0);
				r = head.getFileName();
			}
		}
		catch (ZipException e) {
			e.printStackTrace();
		}
		return r;
	}
}
