/*
 * Runs on the given looper and turns worker messages into service actions: code 1 calls
 * releaseCurrentTask, code 2 passes the bundled origName to Cocos2dxHelper.nativeDownloadAImage,
 * and other codes are ignored.
 */
package com.miratra;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxHelper;

class ServiceHandler extends Handler {
    ServiceHandler(MyDownloadService serv, Looper looper) {
        super(looper);
        service = serv;
    }

    final MyDownloadService service; 
    
    @Override
    public void handleMessage(Message msg) {
    	switch(msg.what) {
    		case 1:
    			service.releaseCurrentTask();
    			break;
    		
    		case 2:
    			String origName = msg.getData().getString("origName");
            	Cocos2dxHelper.nativeDownloadAImage(origName);    		    	
    			
    			break;
    	}
    }         
}
