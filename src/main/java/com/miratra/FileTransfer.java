/*
 * Uploads a file to an HTTP endpoint in resumable chunks, each sent as its own multipart POST
 * through HttpOperate, and downloads a URL to a file. Upload progress is saved after each chunk in
 * a SettingsStore file named after the upload file plus ".brk", so a later call with need_break
 * resumes from that byte; the store is deleted once every chunk succeeds. Both directions report
 * to an optional ProgressListener, whose false return cancels.
 */
package com.miratra;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class FileTransfer {
    static String logTag = "MyHttp";
    
    /**
     * Returns the last chunk's response text on success, or a code: "1101," for a missing file,
     * "1102," when GBK is unavailable, "1103," when the file cannot be opened, "1104," on cancel
     * or failure. An empty file, or a stored offset already at the end, sends nothing and returns
     * null.
     */
    public static String uploadFile(String url, boolean need_break, UrlParts file, ProgressListener progress, int timeout){
        String response = null;
        //打开文件
        File uploadFile = new File(file.getUrl());
        if(!uploadFile.exists()){
            FileHelper.deleteFile(file.getDirectory() + file.getFileName() + ".brk");
            return "1101,";
        }
        
        int _contentLength = (int)uploadFile.length();
        
        //检查上次是否上传成功
        int offset = 0;
        
        SettingsStore brk = null;
        if(need_break){
            // The resume point is the "rangestart" value saved by an earlier call; without it the
            // upload starts at byte 0.
            brk = new SettingsStore(file.getDirectory(), file.getFileName() + ".brk");
            String last_range = brk.get("rangestart");
            if(last_range != null)
                offset = Integer.valueOf(last_range);
        }
        
        
        //准备http头
        final String BOUNDARY = "----------d29fac75f95d9bd";
        // Each body is a fixed header part, then a chunk of file bytes, then a closing part with a
        // Submit field; the header is copied once to the front of the buffer and reused.
        String upload_str1 = "";
        upload_str1 += "--" + BOUNDARY + "\r\n";
        upload_str1 += "Content-Disposition: form-data; name=\"zwafile\"; filename=\"" + FileHelper.getFileName(file.getUrl()) + "\"\r\n";
        upload_str1 += "Content-Type: audio/zwa\r\n";
        upload_str1 += "\r\n";
        String upload_str2 = "\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"Submit\"\r\n\r\nupload\r\n--" + BOUNDARY + "--" + "\r\n";
        
        byte[] upload_str1_data;
        byte[] upload_str2_data;
        try {
            upload_str1_data = upload_str1.getBytes("GBK");
            upload_str2_data = upload_str2.getBytes("GBK");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return "1102,";
        }
        
        // Aims at about 12 chunks with a 64 KiB floor: 1,200,000 bytes give 100,000 per chunk,
        // while 300,000 give 25,000, raised to 65,536, so four full chunks and a final 37,856.
        int _partLen = _contentLength / 12;

        if(_partLen < 65536){
            _partLen = 65536;
        }
        
        String http_content_type = "multipart/form-data; boundary=" + BOUNDARY;
        
        RandomAccessFile rf;
        try {
            rf = new RandomAccessFile(file.getUrl(), "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "1103,";
        }        
        
        byte[] buffer = new byte[upload_str1_data.length + _partLen + upload_str2_data.length];
        System.arraycopy(upload_str1_data, 0, buffer, 0, upload_str1_data.length);        
        
        int range_start = offset;
        
        boolean canceled = false;
        boolean failed = false;
        while(range_start < _contentLength){
            if(progress != null && progress.accept(range_start, _contentLength) == false){                
                canceled = true;
                break;
            }

            // The final shorter chunk gets an exactly sized buffer, so the header has to be copied
            // in again.
            if(_contentLength - range_start < _partLen){
                _partLen = _contentLength - range_start;                    
                
                buffer = new byte[upload_str1_data.length + _partLen + upload_str2_data.length];
                System.arraycopy(upload_str1_data, 0, buffer, 0, upload_str1_data.length);
            }
            
            final int range_end = range_start + _partLen;
            // The range end is exclusive, and url needs an existing query string because the
            // parameters are appended with "&".
            String url_upload = url + "&range=" + range_start + "-" + range_end + "&total=" + _contentLength;
            
            final int readpos = 0;
            
            //读取文件
            try {
                rf.seek(range_start);
                rf.read(buffer, upload_str1_data.length + readpos, _partLen);
            } catch (IOException e1) {
                e1.printStackTrace();
                failed = true;
                break;
            }
            
            System.arraycopy(upload_str2_data, 0, buffer, upload_str1_data.length + _partLen, upload_str2_data.length);

            
            //上传数据
            HttpOperate hop = new HttpOperate(url_upload, 1024, timeout);
            // A null body from readResponse counts as failure; otherwise the chunk counts as sent.
            if(hop.httpPost(buffer, http_content_type)){
               
               response = hop.readResponse();
               
               if(response == null){
                   failed = true;
                   break;
               }
               
               Log.d(logTag, "upload response: " + response);
            }
            else{
                failed = true;
                break;
            }
            
            range_start = range_end;
            
            // Saved only after a chunk is accepted, so a resume resends at most the chunk that was
            // in flight.
            if(brk != null)
                brk.putAndFlush("rangestart", String.valueOf(range_start));
        }
        
        try {
            rf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // On cancel or failure the .brk store is kept for the next attempt.
        if(canceled == false && failed == false && brk != null)
            brk.delete();
        
        if(canceled == true || failed == true)
            response = "1104,";
        
       //并返回结果
        return response;
    }
    
    /**
     * Always starts at byte 0 with no resume store; returns false if the GET fails or the body
     * does not fully arrive.
     */
    public static boolean downloadFile(String url, String to_file, ProgressListener progress, int timeout) {
        boolean ret = false;
           
        HttpOperate hop = new HttpOperate(url, 1024, timeout);
        if(hop.httpGet(0)){
            ret = hop.downloadToFile(to_file, 0, null, progress);
            hop.close();
        }
        return ret;
    }
}
