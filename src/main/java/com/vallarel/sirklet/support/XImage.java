/*
 * Static helpers that store, copy, rename and check the app's picture files in the directories
 * held by SirkletApplication's PATH_ fields. Most of them decode a Bitmap and encode it again,
 * choosing PNG, JPEG or WEBP from a file extension and using PNG when the extension is not
 * recognised, so copies are re-encoded images and not byte copies. Exceptions are caught and only
 * printed, so a caller learns of a failure only from a file that is missing or, for renameImage
 * and copyImage, a returned name that is empty. Several methods call
 * Act_LoggedOn.checkStaticVariable before they read the path fields.
 */
package com.vallarel.sirklet.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.form.ThemeManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class XImage {

	/**
	 * JPEG quality used only by saveImageToLocalNSdCard; the other encoders pass 100.
	 */
	static final int quality = 50;
	public static boolean isValidImage = false;
	
	         
	/**
	 * Thumbnails are looked up in PATH_PICTURE, full pictures in PATH_EXT_PICTURE and attachments
	 * in PATH_EXT_FILE.
	 */
	public static boolean isThumbnailExist(String filename){
		return isFileExist(SirkletApplication.PATH_PICTURE, filename);
	}
	
	public static boolean isPictureExist(String filename){
		return isFileExist(SirkletApplication.PATH_EXT_PICTURE, filename);
	}
	
	public static boolean isAttachmentExist(String filename){
		return isFileExist(SirkletApplication.PATH_EXT_FILE, filename);
	}
	
	
	/**
	 * A null or empty filename returns false without touching the disk; otherwise path and
	 * filename are joined with the platform separator.
	 */
	public static boolean isFileExist(String path, String filename){
		File file;
		boolean exists;
		if (filename==null || filename.equalsIgnoreCase("")) {
			exists = false;
		} else{
			file = new File(path+File.separator+filename);
			exists = file.exists();
		}
		return exists;
	}
	
	/**
	 * set image low, midium and long
	 * @param tm
	 * @param context
	 * @param ImgDistance
	 * @param profileId
	 * @param user_distance
	 */
	
	public static void setDistanceImage(ThemeManager tm,Context context,ImageView ImgDistance, int profileId, String user_distance){
		// The viewer's own profile shows no distance indicator.
		if (profileId == ActionController.actionGetMyProfileID(context)){
			ImgDistance.setVisibility(View.GONE);
		}
		else{
			ImgDistance.setVisibility(View.VISIBLE);
	
			// Matching ignores case: "short" gives gps1, "medium" gps2 and "long" gps3, while null
			// or any other value gives gps0.
			if (user_distance == null) {
				ImgDistance.setImageDrawable(tm.getDrawable("dicon_indicator_gps0"));
			}else{
				if (user_distance.equalsIgnoreCase("short")) {
					ImgDistance.setImageDrawable(tm.getDrawable("dicon_indicator_gps1"));
				}else if(user_distance.equalsIgnoreCase("medium")){
					ImgDistance.setImageDrawable(tm.getDrawable("dicon_indicator_gps2"));
				}else if(user_distance.equalsIgnoreCase("long")){
					ImgDistance.setImageDrawable(tm.getDrawable("dicon_indicator_gps3"));
				}else{
					ImgDistance.setImageDrawable(tm.getDrawable("dicon_indicator_gps0"));
				}
			}
		}
	}
	
	/**
	 * delete picture and thumbnail
	 * @param context
	 * @param img
	 */
	public static void deleteImage(Context context,String img){
		// Removes the same name from both the thumbnail and the picture directory; the delete
		// results are ignored, so a missing file is not an error.
		File file = new File(SirkletApplication.PATH_PICTURE, img);
		file.delete();
	
		File outputFile = new File(SirkletApplication.PATH_EXT_PICTURE, img);
		outputFile.delete();
	}
	/**
	 * rename image
	 * @param context
	 * @param oldFileName
	 * @param newFileName
	 */
	public static String renameImage(Context context,String oldFileName,String newFileName){
		
		OutputStream fos = null;
		InputStream fis = null;
		
		// Stays empty if an exception is thrown before the new name is built. The new name keeps
		// the old extension: "a.b.jpg" split on dots gives "jpg", so newFileName "x" returns
		// "x.jpg". A name with no dot yields the whole name as the extension, for example "photo"
		// gives "x.photo" and the PNG format.
		String newFileNameNExt = "";
		try{
			// Must run before SirkletApplication's path fields are read.
			Act_LoggedOn.checkStaticVariable(context);
			
			File inFile = new File(SirkletApplication.PATH_PICTURE, oldFileName);
			String ext = oldFileName.split("\\.")[oldFileName.split("\\.").length-1];
			newFileNameNExt = newFileName+"."+ext;
			File outFile = new File(SirkletApplication.PATH_PICTURE, newFileNameNExt);
			
			fos = context.getContentResolver().openOutputStream(Uri.fromFile(outFile));
			fis = context.getContentResolver().openInputStream(Uri.fromFile(inFile));
			
			// The thumbnail is decoded and encoded again into the new file instead of being
			// renamed on disk.
			Bitmap photo = BitmapFactory.decodeStream(fis);
			
			
			fis.close();
			// Falls back to PNG for any extension other than png, jpg, jpeg or webp.
			CompressFormat format = Bitmap.CompressFormat.PNG;
			if(ext!= null && ext.equalsIgnoreCase("png")){
				format = Bitmap.CompressFormat.PNG;
			}else if((ext!=null && ext.equalsIgnoreCase("jpg")) || ext.equalsIgnoreCase("jpeg")){
				format = Bitmap.CompressFormat.JPEG;
			}else if(ext!= null && ext.equalsIgnoreCase("webp")){
				format = Bitmap.CompressFormat.WEBP;
			}

			// Quality 100; PNG is lossless and ignores the quality argument.
			photo.compress(format, 100, fos);
			fos.close();
			
			File sirkletDirectory = new File(SirkletApplication.PATH_EXT_PICTURE);
			sirkletDirectory.mkdirs();
			
			File inputFile = new File(sirkletDirectory, oldFileName);
			// The full-size picture is only renamed inside PATH_EXT_PICTURE, not encoded again;
			// the result of renameTo is ignored.
			inputFile.renameTo(new File(SirkletApplication.PATH_EXT_PICTURE, newFileNameNExt)); 
			
			// The old thumbnail is deleted only after the new one is written, so an exception
			// earlier keeps the original in place.
			inFile.delete();
		}catch(Exception e){
			e.printStackTrace();
		}
		return newFileNameNExt;
	}
	
	/**
	 * Accepts null so that a finally block can pass streams that were never opened; an IOException
	 * on close is printed, not thrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies bytes unchanged in 1024-byte chunks after creating the destination's parent
	 * directories; read returns -1 at the end, which ends the loop.
	 */
	public static void copy(File src, File dst) {
	    try {
	    	File dstParentFile = dst.getParentFile();
	    	dstParentFile.mkdirs();
	    	
	        InputStream in = new FileInputStream(src);
	        OutputStream out = new FileOutputStream(dst);
	
	        // Transfer bytes from in to out
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }
	        in.close();
	        out.close();
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Writes newFileName plus the old extension twice, once as a thumbnail in PATH_PICTURE and
	 * once as a full picture in PATH_EXT_PICTURE, each decoded from the file of the same old name
	 * in that directory. The originals are kept, and the name is returned as renameImage returns
	 * it.
	 */
	public static String copyImage(Context context,String oldFileName,String newFileName){
		
		OutputStream fos = null;
		InputStream fis = null;
		
		String newFileNameNExt = "";
		try{
			Act_LoggedOn.checkStaticVariable(context);
			
			File inFile = new File(SirkletApplication.PATH_PICTURE, oldFileName);
			String ext = oldFileName.split("\\.")[oldFileName.split("\\.").length-1];
			newFileNameNExt = newFileName+"."+ext;
			File outFile = new File(SirkletApplication.PATH_PICTURE, newFileNameNExt);
			
			fos = context.getContentResolver().openOutputStream(Uri.fromFile(outFile));
			fis = context.getContentResolver().openInputStream(Uri.fromFile(inFile));
			
			Bitmap photo = BitmapFactory.decodeStream(fis);
			
			
			CompressFormat format = Bitmap.CompressFormat.PNG;
			if(ext!= null && ext.equalsIgnoreCase("png")){
				format = Bitmap.CompressFormat.PNG;
			}else if((ext!=null && ext.equalsIgnoreCase("jpg")) || ext.equalsIgnoreCase("jpeg")){
				format = Bitmap.CompressFormat.JPEG;
			}else if(ext!= null && ext.equalsIgnoreCase("webp")){
				format = Bitmap.CompressFormat.WEBP;
			}

			photo.compress(format, 100, fos);
			fos.close();
			
			File sirkletDirectory = new File(SirkletApplication.PATH_EXT_PICTURE);
			sirkletDirectory.mkdirs();
			
			// The first input stream is closed before fis is reassigned, because the finally block
			// only sees the second pair of streams.
			fis.close();
			File outputFile = new File(sirkletDirectory, newFileNameNExt);
			File inputFile = new File(sirkletDirectory, oldFileName);
			
			// Reassigning fos and fis lets the finally block close the second pair even when
			// decoding or compressing fails.
			fos = context.getContentResolver().openOutputStream(Uri.fromFile(outputFile));
			fis = context.getContentResolver().openInputStream(Uri.fromFile(inputFile));
			
			photo = BitmapFactory.decodeStream(fis);

			format = Bitmap.CompressFormat.PNG;
			if(ext!= null && ext.equalsIgnoreCase("png")){
				format = Bitmap.CompressFormat.PNG;
			}else if((ext!=null && ext.equalsIgnoreCase("jpg")) || ext.equalsIgnoreCase("jpeg")){
				format = Bitmap.CompressFormat.JPEG;
			}else if(ext!= null && ext.equalsIgnoreCase("webp")){
				format = Bitmap.CompressFormat.WEBP;
			}

			photo.compress(format, 100, fos);
			fos.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeQuietly(fis);
			closeQuietly(fos);
		}
		return newFileNameNExt;
	}
	
	/**
	 * Copies a picture from PATH_EXT_PICTURE into PATH_EXT_FILE under descFileName exactly as
	 * given. The format comes from the source's extension, not from descFileName.
	 */
	public static void copyImageToSirkletFileFolder(Context context,String srcFileName,String descFileName){
		
		OutputStream fos = null;
		InputStream fis = null;

		try{
			String ext = srcFileName.split("\\.")[srcFileName.split("\\.").length-1];
			
			File sirkletDirectory = new File(SirkletApplication.PATH_EXT_FILE);
			// The directory is created before the output stream is opened, since opening a file in
			// a missing directory fails.
			sirkletDirectory.mkdirs();
			
			File outputFile = new File(sirkletDirectory, descFileName);
			
			fos = context.getContentResolver().openOutputStream(Uri.fromFile(outputFile));

			File inFile = new File(SirkletApplication.PATH_EXT_PICTURE, srcFileName);
			fis = context.getContentResolver().openInputStream(Uri.fromFile(inFile));
			
			Bitmap photo = BitmapFactory.decodeStream(fis);
			
			
			CompressFormat format = Bitmap.CompressFormat.PNG;
			if(ext!= null && ext.equalsIgnoreCase("png")){
				format = Bitmap.CompressFormat.PNG;
			}else if((ext!=null && ext.equalsIgnoreCase("jpg")) || ext.equalsIgnoreCase("jpeg")){
				format = Bitmap.CompressFormat.JPEG;
			}else if(ext!= null && ext.equalsIgnoreCase("webp")){
				format = Bitmap.CompressFormat.WEBP;
			}

			photo.compress(format, 100, fos);
			fos.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeQuietly(fis);
			closeQuietly(fos);
		}
	}
	
	/**
	 * The target name is fixed as "custom_wall." plus the source extension, so "p.jpg" becomes
	 * custom_wall.jpg and replaces any earlier wallpaper with that extension.
	 */
	public static void copyImageToSirkletWallpaperFolder(Context context,String srcFileName){
		
		OutputStream fos = null;
		InputStream fis = null;

		try{
			String ext = srcFileName.split("\\.")[srcFileName.split("\\.").length-1];
			
			File sirkletDirectory = new File(SirkletApplication.PATH_EXT_WALLPAPER);
			sirkletDirectory.mkdirs();
			
			File outputFile = new File(sirkletDirectory, "custom_wall."+ext);
			
			fos = context.getContentResolver().openOutputStream(Uri.fromFile(outputFile));

			File inFile = new File(SirkletApplication.PATH_EXT_PICTURE, srcFileName);
			fis = context.getContentResolver().openInputStream(Uri.fromFile(inFile));
			
			Bitmap photo = BitmapFactory.decodeStream(fis);			
			
			CompressFormat format = Bitmap.CompressFormat.PNG;
			if(ext!= null && ext.equalsIgnoreCase("png")){
				format = Bitmap.CompressFormat.PNG;
			}else if((ext!=null && ext.equalsIgnoreCase("jpg")) || ext.equalsIgnoreCase("jpeg")){
				format = Bitmap.CompressFormat.JPEG;
			}else if(ext!= null && ext.equalsIgnoreCase("webp")){
				format = Bitmap.CompressFormat.WEBP;
			}

			photo.compress(format, 100, fos);
			fos.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeQuietly(fis);
			closeQuietly(fos);
		}
	}
	
	/**
	 * Writes the bitmap as two JPEG files named namafoto.jpg at quality 50. One is a full picture
	 * in PATH_EXT_PICTURE, with its longer side capped at 960. The other is a thumbnail in
	 * PATH_PICTURE, with a cap that depends on type. Both directories are created first.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void saveImageToLocalNSdCard(Context context,int type,String namafoto,Bitmap bitmap){
				
			int targetHeight = 0;
			int targetWidth = 0;
			float hitung = 0.0f;
	
			OutputStream fos_crop = null;
			OutputStream fos_thumb = null;
			
			// Requests a garbage collection before scaled copies of a possibly large bitmap are
			// allocated.
			System.gc();
			try {				
				
				String ext = "jpg";
				CompressFormat format = Bitmap.CompressFormat.JPEG;
				
				String fileNameWithExt = namafoto+"."+ext;
				
				Act_LoggedOn.checkStaticVariable(context);
				
				File fileCrop = new File(SirkletApplication.PATH_EXT_PICTURE);
				fileCrop.mkdirs();
				File fileCrop1 = new File(SirkletApplication.PATH_EXT_PICTURE, fileNameWithExt);
				
				File fileThumbnail = new File(SirkletApplication.PATH_PICTURE);
				fileThumbnail.mkdirs();
				File fileThumbnail1 = new File(SirkletApplication.PATH_PICTURE, fileNameWithExt);

				fos_thumb = context.getContentResolver().openOutputStream(Uri.fromFile(fileThumbnail1));
				fos_crop = context.getContentResolver().openOutputStream(Uri.fromFile(fileCrop1));
								
				Bitmap photo = bitmap;
				try {

					targetHeight = 960;
					targetWidth = 960;
					
					// Only the longer side is checked against the cap, and the other side is
					// scaled in proportion and rounded. A 1920 wide by 1080 high bitmap gives
					// hitung 0.5 and 960 by 540; a square 1000 by 1000 takes the first branch and
					// gives 960 by 960. A bitmap within the cap is written unchanged.
					if (bitmap.getHeight() >= bitmap.getWidth() && bitmap.getHeight() > targetHeight) {
						hitung = (float) targetHeight / bitmap.getHeight();
						photo = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth()* hitung), targetHeight, true);
					} else if(bitmap.getWidth() >= bitmap.getHeight() && bitmap.getWidth() > targetWidth) {
						hitung = (float) targetWidth / bitmap.getWidth();
						photo = Bitmap.createScaledBitmap(bitmap, targetWidth,Math.round(bitmap.getHeight() * hitung), true);
					}
					photo.compress(format, quality, fos_crop);
					fos_crop.close();
					
					// The thumbnail is scaled from the original bitmap, not from the 960 version.
					Bitmap resizePhoto = bitmap;
					System .gc();
					
					// compress to thumbnail
					if (type == 1) {
						// Type 1 caps height at 480 and width at 800. Types 0, 2 to 7 and 9 use
						// 300 and 400. Any other type keeps 960 by 960 from the full-size step.
						targetHeight = 480;
						targetWidth = 800;
					} else if (type == 3 || type == 0 || type == 2) {
						targetHeight = 300;
						targetWidth = 400;
					} else if (type == 6 || type == 5 || type == 4 || type == 7) {
						targetHeight = 300;
						targetWidth = 400;
					} else if (type == 9) {
						targetHeight = 300;
						targetWidth = 400;
					}
					
					// For type 1, a 1920 by 1080 landscape gives hitung 800/1920 ≈ 0.4167 and a
					// thumbnail of 800 by 450; a 1080 by 1920 portrait gives hitung 0.25 and 270
					// by 480.
					if (bitmap.getHeight() >= bitmap.getWidth() && bitmap.getHeight() > targetHeight) {
						hitung = (float) targetHeight / bitmap.getHeight();
						resizePhoto = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth()* hitung), targetHeight, true);
					} else if (bitmap.getWidth() >= bitmap.getHeight() && bitmap.getWidth() > targetWidth) {
						hitung = (float) targetWidth / bitmap.getWidth();
						resizePhoto = Bitmap.createScaledBitmap(bitmap, targetWidth,Math.round(bitmap.getHeight() * hitung), true);
					}
					resizePhoto.compress(format, quality, fos_thumb);
					fos_thumb.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (FileNotFoundException e) {
			  e.printStackTrace();
			}
	
	}
	
	/**
	 * Writes the bitmap unchanged at quality 100 into PATH_PICTURE_SMALL or PATH_PICTURE, and a
	 * null bitmap writes nothing. This method does not create the directory, so it must already
	 * exist.
	 */
	public static void saveThumbnailToLocal(Context context,String namafoto,Bitmap bitmap,String ext,boolean isSmallThumb){
		
		File file;
		if (bitmap != null) {
			OutputStream fos_thumb = null;
			try {
				CompressFormat format = Bitmap.CompressFormat.PNG;
				if(ext!= null && ext.equalsIgnoreCase("png")){
					format = Bitmap.CompressFormat.PNG;
				}else if((ext!=null && ext.equalsIgnoreCase("jpg")) || ext.equalsIgnoreCase("jpeg")){
					format = Bitmap.CompressFormat.JPEG;
				}else if(ext!= null && ext.equalsIgnoreCase("webp")){
					format = Bitmap.CompressFormat.WEBP;
				}

				// A null ext throws at the format check before this line, and the general catch
				// prints it, so nothing is written.
				String fileNameWithExt = namafoto + "." + ext;
				
				Act_LoggedOn.checkStaticVariable(context);

				if(isSmallThumb){
					file = new File(SirkletApplication.PATH_PICTURE_SMALL,fileNameWithExt);
				}else{
					file = new File(SirkletApplication.PATH_PICTURE,fileNameWithExt);
				}

				fos_thumb = context.getContentResolver().openOutputStream(Uri.fromFile(file));
				
				Bitmap photo = bitmap;
				try {
					photo.compress(format, 100, fos_thumb);
					fos_thumb.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
		
	/**
	 * Creates the path directory and writes the bitmap unchanged at quality 100 as namafoto plus
	 * ext, in the format chosen from ext. Only FileNotFoundException and the inner IOException are
	 * caught; any other exception reaches the caller.
	 */
	public static void saveImage(Context context,String path,String namafoto,Bitmap bitmap,String ext){
		
		OutputStream fos_crop = null;
		
		try {
			CompressFormat format = Bitmap.CompressFormat.PNG;
			if(ext!= null && ext.equalsIgnoreCase("png")){
				format = Bitmap.CompressFormat.PNG;
			}else if((ext!=null && ext.equalsIgnoreCase("jpg")) || ext.equalsIgnoreCase("jpeg")){
				format = Bitmap.CompressFormat.JPEG;
			}else if(ext!= null && ext.equalsIgnoreCase("webp")){
				format = Bitmap.CompressFormat.WEBP;
			}
			
			String fileNameWithExt = namafoto+"."+ext;
			
			File file = new File(path);
			file.mkdirs();
			File file1 = new File(path, fileNameWithExt);
			
			fos_crop = context.getContentResolver().openOutputStream(Uri.fromFile(file1));
			
			Bitmap photo = bitmap;
			
			try {
				photo.compress(format, 100, fos_crop);
				fos_crop.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	
		} catch (FileNotFoundException e) {
		  e.printStackTrace();
		}
	}
	
	/**
	 * Writes the raw bytes, replacing any existing file, after creating the parent directories;
	 * fileName may contain subdirectories because getParentFile covers them.
	 */
	public static void saveFile(String filePath, String fileName, byte[] content){
		File file = new File(filePath, fileName);
		file.getParentFile().mkdirs();
		
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file.getPath());
			fos.write(content);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
