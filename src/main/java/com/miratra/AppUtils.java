/*
 * Static helpers for a Cocos2d-x Android app: dp-to-pixel conversion, a reflective call, a text
 * dump of installed packages and their signing certificates, whole-file text read and write,
 * chmod, a free-space check that ends the app through a dialog, and zip extraction. The storage
 * check and extraction report through Cocos2dxHelper's engine log and callbacks. The class has no
 * fields, so each method stands alone.
 */
package com.miratra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Environment;

import com.vellazo.qipa.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppUtils {
	 /**
	 * dp转px
	 */
	public static int dpToPx(Context context,float dp) {
		Resources r = context.getResources();
        // Scales by display density and rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5, rounded to 28 px.
        return Math.round(r.getDisplayMetrics().density * dp);
    }
	
	public static final Object invokeMethod(Object o, String method, Class<?>[] argsClass, Object[] args) {
		try {
			// Looks up a public method by name that takes one boolean parameter and calls it with
			// args; any exception is printed, and null is returned in every case.
			Method m = o.getClass().getMethod(method, Boolean.TYPE);
			m.invoke(o, args);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public static String getSignatureInfo(Context cxt) {
		String info = "";
		
		final PackageManager pm = cxt.getPackageManager();
		// GET_SIGNATURES makes each PackageInfo carry the signing certificates read below.
		List<PackageInfo> packinfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		// Adds one line per signature, or one line for an unsigned package, as
		// label;package;subject;serial, leaving a field empty when it is unavailable.
		for(PackageInfo pi : packinfos) {
			String appName = "";
			CharSequence csAppName = pi.applicationInfo.loadLabel(pm);
			if(csAppName != null) {
				appName = csAppName.toString();
			}
			String packageName = "";
			if(pi.packageName != null) {
				packageName = pi.packageName;
			}
			Signature[] sigs = pi.signatures;
			if(sigs != null && sigs.length > 0) {
				for(Signature s : sigs) {
					info += appName + ";" + packageName;
					String subject = "";
					ByteArrayInputStream bais = new ByteArrayInputStream(s.toByteArray());
					String serialNumber = "";
					try {
						// Parses the raw signature bytes as an X.509 certificate; if parsing
						// fails, subject and serial stay empty but the line is still written.
						CertificateFactory ci = CertificateFactory.getInstance("X509");
						X509Certificate xc = (X509Certificate)ci.generateCertificate(bais);
						subject = xc.getSubjectDN().toString();
						serialNumber = xc.getSerialNumber().toString();
					} catch(CertificateException e) {
						
					}
					info += ";" + subject + ";" + serialNumber + "\n";
				}
			} else {
				// A package with no signatures still gets a line, with both certificate fields
				// empty.
				info += appName + ";" + packageName + ";;\n";
			}
		}
		
		return info;
	}
	
	/**
	 * Reads the whole file in 512-byte chunks and decodes it with the platform default charset. A
	 * missing file and a read error both return an empty string, the same result as an empty file.
	 */
	public static String readFile(String filename) {
		try {
			FileInputStream fs = new FileInputStream(filename);
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int len = 0;

			while ((len = fs.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}

			String content =  result.toString();
			result.close();
			fs.close();
			
			return content;
		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e1) {
			return "";
		}
	}
	
	/**
	 * Encodes content with the platform default charset and replaces any existing file; returns
	 * false when the file cannot be opened or a write fails.
	 */
	public static boolean writeFile(String filename,String content) {
		FileOutputStream fs = null;
		try {
			fs = new FileOutputStream(filename);
			fs.write(content.getBytes());
			fs.flush();
			fs.close();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e1) {
			try {
				fs.close();
			} catch (IOException e2) {
			}
			return false;
		}
		return true;
	}
	
	/**
	 * mode is chmod's mode argument. The process is not awaited, so the result is
	 * unknown when this returns.
	 */
	public static void chmodFile(String mode, String filepath) {
        try {
            String[] command = {"chmod", mode, filepath};
            Runtime runtime = Runtime.getRuntime(); 
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }	

    /**
     * Requires the entry size plus a fixed margin to be strictly below the free space
     * Cocos2dxHelper reports for the chosen storage; otherwise it shows an error dialog that exits
     * and returns false.
     */
    public static boolean checkStorageSpace(Context ctx, int content_len) {
        
        // 20 * 1024 * 1024 = 20,971,520; e.g. content_len 5,000,000 needs more than 25,971,520
        // available, and exactly that amount fails because of >=.
        int REQUIRE_RESOURCE = 20 * 1024 * 1024;
        boolean external_storage_enable = false;             
        String state = Environment.getExternalStorageState();
        // External storage is checked only when mounted; any other state falls back to internal
        // storage with its own message.
        if(state.equals(Environment.MEDIA_MOUNTED))
            external_storage_enable = true;
        else
            external_storage_enable = false;
        
        if(external_storage_enable){
            if(content_len + REQUIRE_RESOURCE >= Cocos2dxHelper.getAvailableExternalMemorySize()){
                Cocos2dxHelper.showDialogAndExit(ctx.getResources().getString(R.string.error_msg_title),
                        ctx.getResources().getString(R.string.msg_sdcard_nomem));
                return false;
            }
        }else{
            if(content_len + REQUIRE_RESOURCE >= Cocos2dxHelper.getAvailableInternalMemorySize()){
                Cocos2dxHelper.showDialogAndExit(ctx.getResources().getString(R.string.error_msg_title),
                        ctx.getResources().getString(R.string.msg_internal_nomem));
                return false;
            }
        }
        return true;
    }
    
    /**
     * Extracts every entry of source under dest, creating dest if needed. bOverwrite decides
     * whether existing files are rewritten, bCallNative adds short sleeps between entries, and
     * bCallUnzipFinish sends the result and message to nativeUnzipFinishCallback on every return
     * path. Stops at the first failing entry and returns false.
     */
    public static boolean unzip(String source, String dest, boolean bOverwrite, boolean bCallNative, boolean bCallUnzipFinish){
        
        boolean bRet = false;
        String errMsg = "success";
        
        File zipFile = new File(source);
        if(zipFile.exists()){
            File dFile = new File(dest);
            if(!dFile.exists()) dFile.mkdirs();
            int progress = 0;
            int lastProgress = 0;
            final int total_progress = 100;
            ZipFile zip;
            try {
                zip = new ZipFile(zipFile);
                bRet = true;
            } catch (ZipException e2) {
                // An archive that cannot be opened is logged, reported and returned at once,
                // before any progress callback.
                e2.printStackTrace();
                bRet = false;
                errMsg = e2.toString();
                Cocos2dxHelper.nativeLogToEngine("Unzip file Error:" + e2.toString());
                if(bCallUnzipFinish){
                    Cocos2dxHelper.nativeUnzipFinishCallback(bRet, errMsg);
                }
                return bRet;
            } catch (IOException e2) {
                e2.printStackTrace();
                bRet = false;
                errMsg = e2.toString();
                Cocos2dxHelper.nativeLogToEngine("Unzip file Error:" + e2.toString());
                if(bCallUnzipFinish){
                    Cocos2dxHelper.nativeUnzipFinishCallback(bRet, errMsg);
                }
                return bRet;
            }
            
            int size = zip.size();
            // Progress fires at most about 100 times: 250 entries give a unit of 2, so a callback
            // follows every second entry (2/250 = 0.008, 4/250, ...); with fewer than 100 entries
            // the unit is 1 and each entry reports.
            int progress_unit = size / total_progress;
            if(progress_unit < 1) progress_unit = 1;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            int sleep_count = 0;
            final int sleep_unit = 2;
            while(entries.hasMoreElements()){
                ZipEntry entry = entries.nextElement();
                InputStream in = null;
                OutputStream out = null;
                try{
                    // Canonical paths resolve ".." and links, so an entry such as "../x" that
                    // would land outside dest fails the check below and stops extraction with an
                    // IOException.
                    String fPath = dest + File.separator + entry.getName();
                    String destPath = dFile.getCanonicalPath();
                    // The trailing separator keeps a sibling such as /data/out2 from matching the
                    // prefix /data/out; the second test below admits an entry that resolves to
                    // dest itself.
                    if(!destPath.endsWith(File.separator)) destPath += File.separator;
                    String entryPath = new File(fPath).getCanonicalPath();
                    if(!entryPath.startsWith(destPath) && !(entryPath + File.separator).equals(destPath)){
                        throw new IOException("Zip entry outside of target directory: " + entry.getName());
                    }
                    // Directory entries, and existing files when bOverwrite is false, leave
                    // through continue, so they are not counted in progress and do not trigger the
                    // sleep.
                    if(entry.isDirectory())
                    {
                        File dirFile = new File(fPath);
                        if(!dirFile.exists()){
                            dirFile.mkdirs();
                        }
                        continue;
                    }
                    File unzipFile = new File(fPath);
                    if(!unzipFile.exists()){
                        File upDir = unzipFile.getParentFile();
                        if(!upDir.exists())upDir.mkdirs();
                        unzipFile.createNewFile();
                    }else{
                        if(!bOverwrite) continue;
                    }
                    in = zip.getInputStream(entry);
                    // Opening the stream truncates an existing file, so an overwritten file is
                    // fully replaced.
                    out = new FileOutputStream(unzipFile);
                    byte []buffer = new byte[1024 * 1024];
                    
                    int len;
                    while((len = in.read(buffer)) > 0){
                        out.write(buffer, 0, len);
                    }
                }
                catch(IOException e){
                    e.printStackTrace();
                    bRet = false;
                    errMsg = e.toString();
                    Cocos2dxHelper.nativeLogToEngine("Error: " + e.toString());
                }
                
                // Streams are closed before the failure check so a failed entry does not leave
                // them open.
                if(in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                
                if(out != null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                if(!bRet) break;
                
                progress++;
                lastProgress++;
                if(lastProgress >= progress_unit){
                    // Progress is the fraction of counted entries so far, between 0 and 1.
                    Cocos2dxHelper.nativeUnzipProgressCallback((float)progress / size);
                    lastProgress = 0;
                }
                if(bCallNative)
                {
                    // With bCallNative, the loop pauses 5 ms after every second counted entry.
                    sleep_count ++;
                    if(sleep_count>=sleep_unit){
                        sleep_count = 0;
                        try{
                        Thread.sleep(5); 
                        }catch(Exception e){  
                        
                        }
                    }
                }
            }
            try {
                zip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            Cocos2dxHelper.nativeLogToEngine("Error: zipFile not exist");
            bRet = false;
            errMsg = "zipFile not exist";
        }
        if(bCallUnzipFinish){
            Cocos2dxHelper.nativeUnzipFinishCallback(bRet, errMsg);
        }
        return bRet;
    }
}
