/*
 * Resolves storage locations for the SDK: a named cache directory under the app's external or
 * internal cache, and a fixed username.txt file. saveFile overwrites that file's whole contents,
 * and readFile returns them as a string. Both file methods pick the external storage root when it
 * is mounted and the download cache directory otherwise. They therefore read and write the same
 * path only when the mount state stays the same between calls.
 */
package com.game.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FilesUtil {
	
	private final static String SDK_NAME = "SAMPLESDK";
	
	public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            //如果有SD卡可用，就将getExternalCacheDir()所在的目录作为缓存目录
            if(context != null)
            {
            	if(context.getExternalCacheDir() != null)
            	{
            		cachePath = context.getExternalCacheDir().getPath();
            	}else 
            	{
            		// The external cache can be null even when storage is reported usable, so the
            		// internal cache is the fallback.
            		cachePath = context.getCacheDir().getPath();
            	}
            }
            else 
            {
            	// With no context the result is just a separator followed by uniqueName.
            	cachePath = "";
            }
            
        } else {
            //否则就将getCacheDir()所在的目录作为缓存目录
        	cachePath = context.getCacheDir().getPath();
            
        }
        Log.i("_+++++++++++++++++++++++++++++++++_", cachePath + File.separator + uniqueName);
        return new File(cachePath + File.separator + uniqueName);
    }
	
	public static String readFile()
	{
		String path = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString()+File.separator+"username.txt";
		} else {
			path = Environment.getDownloadCacheDirectory().toString()+File.separator+"username.txt";
		}
		
		String res="";
		try { 
			File fin = new File(path);
			FileInputStream fis=new FileInputStream(fin); 
			// The whole file is read in one read call sized by available(); any failure, including
			// a missing file, leaves res as an empty string.
			byte[]buffer=new byte[fis.available()];    
			fis.read(buffer);    
			fis.close();
			res = new String(buffer);   
			System.out.println("读取成功："+res);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static void saveFile(String save_json)
	{
		 String path="";
		 if (Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED)) {
			path  = Environment.getExternalStorageDirectory().toString()+File.separator+"username.txt";
		} else {
			path  = Environment.getDownloadCacheDirectory().toString()+File.separator+"username.txt";
			}
		
		try { 
			 File file = new File(path);
			 if(!file.exists()){
			     // Missing parent directories are created first, because createNewFile needs them
			     // to exist.
			     File dir=new File(file.getParent());
			      dir.mkdirs();
			      file.createNewFile();
			 }
			 FileOutputStream out=new FileOutputStream(file); 
			 try {
				 out.write(save_json.getBytes());
			 } finally {
				 out.close();
			 }
			 
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}

}
