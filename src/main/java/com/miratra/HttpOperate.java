/*
 * Runs one Apache HttpClient request at a time: httpGet or httpPost executes it and keeps the
 * response length and a buffered body stream in fields, downloadToFile or readResponse then
 * consumes that stream, and close releases it. Each instance builds its own client with one value
 * for both connect and read timeouts and a read buffer of the given size. The consuming methods
 * fail if no request has produced a body yet.
 */
package com.miratra;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpOperate {

    public static String logTag = "HttpOperate";
    
    private String url = "";
    private int timeout = 0;
    private HttpClient client = null;
    /**
     * Stays -1 until a response body arrives; HttpEntity also reports -1 when the length is
     * unknown.
     */
    private int contentLength = -1;
    private byte []buffer = null;
    private BufferedInputStream bis = null;
    
    public HttpOperate(String _url, int bufsize, int timeout){
       
        this.url = UrlEncoder.encodeUrl(_url);
        this.timeout = timeout;
        
        buffer = new byte[bufsize];
        
        if(client == null){
            client = new DefaultHttpClient();
        }
        
        // HttpClient reads both timeouts in milliseconds, and 0 means no timeout.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, this.timeout);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, this.timeout);
    }
    
    /**
     * Resets the length and closes the body stream, which stays referenced in the field.
     */
    public void close(){
        contentLength = -1;
        try {
            if(bis != null){
                bis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(logTag, "httpclose error");
        }
    }
    
    @SuppressLint("UseValueOf")
    public boolean httpGet(int offset){
        boolean ret = false;
        
         if(url.length() == 0)
             return ret;
        
        Log.d(logTag, "httpget url " + url);        
        
        try {
            HttpGet getreq = new HttpGet(this.url);

            if(offset != 0)
                getreq.setHeader("Range", "bytes=" + offset + "-");
             
            HttpResponse getResponse = client.execute(getreq);
            HttpEntity entity = getResponse.getEntity();
             if(entity != null){                 
                 // When the length is unknown (-1), downloadToFile writes nothing and fails its
                 // final check.
                 contentLength = new Long(entity.getContentLength()).intValue(); 
                 bis = new BufferedInputStream(entity.getContent());
             }
             ret = getResponse.getStatusLine().getStatusCode() < 300;
        } catch (IllegalArgumentException e) {
           e.printStackTrace();
        } catch(ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } catch(IllegalStateException e){
            e.printStackTrace();
            Log.d(logTag, "httpget IllegalStateException");
        }
        
        return ret;
    }

    /**
     * Writes body bytes into the file starting at offset, storing the reached position under
     * "offset" after each write. contentLength is the length of the body, which starts at offset,
     * so success needs the position to reach offset + contentLength exactly, with no cancel.
     */
    public boolean downloadToFile(String to_file, int offset, SettingsStore brkInfo, ProgressListener progress){
        boolean ret = false;
        if(bis == null)
            return ret;
        
        RandomAccessFile rf;
        try {
            rf = new RandomAccessFile(to_file, "rw");
            // offset 0 truncates the target; a nonzero offset keeps earlier bytes so a ranged
            // download can continue them.
            if(offset == 0)
                rf.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
            return ret;
        }
        
        int startpos = offset;
        int len;
        boolean canceled = false;
        // e.g. offset 1000 and contentLength 500 loop until the position reaches 1500; a stream
        // that ends early breaks out and fails the final check.
        while(startpos < offset + contentLength){
            try {
                if((len = bis.read(buffer)) == -1){
                    break;
                }
                
                rf.seek(startpos);
                rf.write(buffer, 0, len);
                
                startpos += len;
                
                if(brkInfo != null)
                    brkInfo.putAndFlush("offset", String.valueOf(startpos));
                
                if(progress != null){
                    // The listener sees the absolute position and total, e.g. 1200 of 1500, and a
                    // false return stops the download.
                    if(progress.accept(startpos, offset + contentLength) == false){
                        Log.d(logTag, "取消Http下载");
                        canceled = true;
                         break;
                     }
                }
                
            } catch (IOException e) {
                // A read or write error closes the file and fails without a final progress report.
                e.printStackTrace();
                Log.d(logTag, "下载Http失败");
                try {
                    rf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return ret;
            }
        }
        
        // Called once more after the loop, even after a cancel, so the listener sees the last
        // position.
        if(progress != null){
            progress.accept(startpos, offset + contentLength);
        }
        
        try {
            rf.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(logTag, "下载Http失败");
            return ret;
        }
        if(startpos == offset + contentLength && canceled == false ){
            ret = true;
        }else{
            Log.d(logTag, "下载Http失败");
        }
        
        return ret;
    }
    
    
    /**
     * True only means some response arrived; the status code is not checked.
     */
    boolean httpPost(byte[] buff, String content_type){
        boolean ret = false;
        if(url == null || url.length() == 0)
            return ret;
        
        Log.d(logTag, "httppost url " + url);
        try {
            HttpPost postreq = new HttpPost(this.url);
            ByteArrayEntity entity = new ByteArrayEntity(buff);
            
            // The whole buffer is sent as the request body under the given content type.
            postreq.addHeader("Connection", "Keep-Alive");
            postreq.addHeader("Content-Type", content_type);
            
            postreq.setEntity(entity);
            HttpResponse postResponse = client.execute(postreq);
             
             HttpEntity postentity = postResponse.getEntity();
             // Keeps the response body for readResponse; a response without an entity leaves any
             // earlier stream in place.
             if(postentity != null){                  
                 contentLength = new Long(postentity.getContentLength()).intValue();
                 bis = new BufferedInputStream(postentity.getContent());
             }
             
             ret = true;
        }
        catch(UnknownHostException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Collects the body as text, decoding each buffer-sized piece with the platform default
     * charset. Returns null when no body stream exists, the stream is empty, or a read fails.
     */
    public String readResponse(){
        String ret = null;
        //读取http内容
        if(bis == null)
            return ret;
        
        int len;
        int total_len = 0;

        try {
            while((len = bis.read(buffer)) != -1){

                total_len += len;
                
                String cur_resp = new String(buffer, 0, len);
                
                if(ret == null)
                    ret = cur_resp;
                else
                    ret += cur_resp;
                
                // stop once the chunk ends with "\r\n\r\n"
                if(len >= 4
                    && buffer[len - 1] == 0xa
                    && buffer[len - 2] == 0xd
                    && buffer[len - 3] == 0xa
                    && buffer[len - 4] == 0xd){
                    
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ret = null;
            Log.d(logTag, "returnResponse failed. len=" + total_len);
            return ret;
        }
        
        return ret;
    }
}
