/*
 * Provides the HTTP helpers used for file transfer. HttpHead reads size and ETag metadata with a
 * HEAD request. The first DownloadFromUrl fetches a whole file with a token header and reports 0,
 * 1 or 2 to its listener. The second resumes a file from a byte offset with a Range header,
 * writing the received bytes at that offset. The static ISDOWNLOADING flag is true while a ranged
 * download runs.
 */
package com.vallarel.sirklet.support;

import android.content.Context;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Security;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.type.HttpDownloadAttr;
import com.vallarel.sirklet.type.IHttpDownloadCompleteListener;
import com.vallarel.sirklet.type.IOnHttpDownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class HttpDownload {

	 public static HttpDownloadAttr HttpHead(String DownloadUrl) {
		 HttpDownloadAttr httpDownloadAttr=null;
		 try {
			 URL url = new URL(DownloadUrl);
			 HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
	 
			 httpConnection.setRequestMethod("HEAD");
			 httpConnection.connect();

	 
			 Map<String, List<String>> headers = httpConnection.getHeaderFields();
			 List<String> eTag = headers.get("ETag");
			 List<String> contentLength = headers.get("Content-Length");

			 int cLength=0;



			 httpDownloadAttr=new HttpDownloadAttr();
	 
			 // Size and ETag are filled only when both headers are present; otherwise
			 // ContentLength stays 0 and only ResponseCode is set.
			 if (eTag != null && eTag.size()>0 && contentLength!=null && contentLength.size()>0) {
			 	cLength=Integer.parseInt(contentLength.get(0));
				httpDownloadAttr.ContentLength=cLength;
			 	// Drops the first and last characters, which strips the surrounding quotes, e.g.
			 	// "\"abc\"" becomes abc.
			 	httpDownloadAttr.eTag=eTag.get(0).substring(1, eTag.get(0).length()-1);
			 }

			 httpDownloadAttr.ResponseCode=httpConnection.getResponseCode();
		} catch (Exception e) {
	
			e.printStackTrace();
			// Any failure, including a non-numeric Content-Length, makes the method return null
			// rather than a partial result.
			httpDownloadAttr=null;
		}
		return httpDownloadAttr;
	 }
	 
     public static boolean ISDOWNLOADING=false;
     public void DownloadFromUrl(Context context,String DownloadUrl, String path, String fileName,IHttpDownloadCompleteListener lst) {
     
             try {
                 if (path==null) {
                	Act_LoggedOn.checkStaticVariable(context);
                	// With no target path, checkStaticVariable is called and the download is
                	// reported as failed (0) without any network request.
                	lst.downloadComplete(0);
                 } else {
	                 File root = new File(path);
	                 File dir = new File (root.getAbsolutePath()+"");
	                 if(!dir.exists()){
	                     dir.mkdirs();
	                 }
	
	             
	                 DBAccess dba=new DBAccess(context);
	                 Config config=dba.query_first(Config.class, new Tbl_Config().getUri(), null, null, null);
	                 
					 String Authorization="";
	                 // A non-empty AUTH_CODE stored in Config is reused; otherwise a code is
	                 // obtained from ClientSend_Security.
	                 if (config!=null && config.AUTH_CODE!=null && !config.AUTH_CODE.equalsIgnoreCase("")) {
	                	 Authorization=config.AUTH_CODE;
	                 } else {
	                	 Authorization=ClientSend_Security.getAuthenticationCode(context);
	                 }
	                 
	                 URL url = new URL(DownloadUrl);
	                 File file = new File(dir, fileName);
	                 URLConnection ucon = url.openConnection();
	
	                 ucon.setRequestProperty("token",Authorization);
	                 // The cast assumes an http or https URL. getResponseCode sends the request,
	                 // so the token header must be set before this line.
	                 int status=((HttpURLConnection)ucon).getResponseCode();
	                 if (status==200) {
	              	 
		                 InputStream is = ucon.getInputStream();
		                 BufferedInputStream bis = new BufferedInputStream(is);
		
		                 // The whole body is buffered in memory, starting at 5000 bytes and
		                 // growing as needed. The file is written only after the read completes,
		                 // so an IOException mid-read leaves no file and reports 0.
		                 ByteArrayBuffer baf = new ByteArrayBuffer(5000);
		                 int current = 0;
		                 while ((current = bis.read()) != -1) {
		                     baf.append((byte) current);
		                 }
		
		
		                 FileOutputStream fos = new FileOutputStream(file);
		                 fos.write(baf.toByteArray());
		                 fos.flush();
		                 fos.close();
		                 lst.downloadComplete(1);
	                 } else if (status==403){
	                	 // On 403 the stored AUTH_CODE is cleared, so the next call falls through
	                	 // to getAuthenticationCode for a fresh token.
	                	 if (config!=null) {
	                		 config.AUTH_CODE="";
	                		 dba.update(new Tbl_Config().getUri(), config, new String[]{"AuthCode"}, null, null);
	                	 }
	                 	 lst.downloadComplete(0);
	                 } else {
	                	 // Any status other than 200 or 403 reports 2.
	                	 lst.downloadComplete(2);
	                 }
                 }
             } catch (IOException e) {
                 lst.downloadComplete(0);
             }
        
    }
     


     /**
      * fileName is a full path, and its parent directories are created. start is the byte offset
      * to resume from; totalFile is not read here. Listener statuses: 2 when the stream was read
      * to its end, 1 when reading stopped early or nothing was written, and 3 when the file could
      * not be opened for writing.
      */
     public void DownloadFromUrl(IOnHttpDownloadListener lst,String DownloadUrl, String fileName, long start, long totalFile) {
    	ISDOWNLOADING=true;
    	int status;
        
		File fileTemp = null;
	 	RandomAccessFile outputStream=null;
	 	int current=0;
	 	ByteArrayBuffer baf2 = null;
	 	BufferedInputStream bis2=null;
		int realDownload=0;
	 	
        try {        
            File file2 = new File( fileName );
            fileTemp=file2;
            File dir2 = file2.getParentFile();
            if(!dir2.exists()){
                dir2.mkdirs();
            }
            
            URL url2 = new URL(DownloadUrl);
            URLConnection ucon2 = url2.openConnection();
    		


            // resume from the given byte offset
            ucon2.setRequestProperty("Range", "bytes=" + start + "-");
    		
    		ucon2.setReadTimeout(10000);
    		ucon2.setDoOutput(false);
            

 
            // A 200 reply to a ranged request means the server ignored the range. Throwing here
            // keeps baf2 null, so nothing is written and the listener gets status 1 with 0 bytes.
            if (start>0 && ucon2 instanceof HttpURLConnection && ((HttpURLConnection)ucon2).getResponseCode()==200) {
                throw new IOException("Range request answered with the full content");
            }
            InputStream is2 = ucon2.getInputStream();
            
            
            bis2 = new BufferedInputStream( is2 );
            baf2 = new ByteArrayBuffer(5000);
            current=0;
            while((current = bis2.read())!=-1) {
            	baf2.append((byte) current);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	try {
	        	// The write runs in finally, so bytes read before an IOException are still saved.
	        	// For example, with start 1000 and a timeout after 500 bytes, bytes 1000 to 1499
	        	// are written and the listener gets status 1 with 500.
	        	if ( fileTemp!=null && baf2!=null && baf2.toByteArray().length > 0 ) {
		        	outputStream = new RandomAccessFile(fileTemp, "rw"); 
		    		outputStream.seek(start);
					outputStream.write(baf2.toByteArray());
					outputStream.close();
					realDownload=baf2.toByteArray().length;
		        	// current is -1 only if the read loop reached end of stream.
		        	if (lst!=null && current==-1) {
		        		status=2;
		        	} else {
		        		status=1;
		        	}
		        	if (lst!=null) {
		        		lst.onComplete(status,realDownload);
		        	}
	        	} 
        	} catch (FileNotFoundException e) {
        		
    			e.printStackTrace();
    			if (lst!=null) {
    				lst.onComplete(3,realDownload);
    			}
    		}
			catch (IOException e) {

    			e.printStackTrace();
    		}
        }
        // Covers every path that wrote nothing, including empty bodies and failures before
        // reading.
        if (lst!=null && realDownload==0) {
	        lst.onComplete(1,realDownload);
        } 
       
        // Reset only at the end, so other code can poll ISDOWNLOADING while a ranged download is
        // in progress.
        ISDOWNLOADING=false; 
       
    }
}
