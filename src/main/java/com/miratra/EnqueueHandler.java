/*
 * Handles message 101 by passing its uId, origName and addFirst values to the service queue's
 * enqueue. Other codes are ignored, and nothing happens while the service has no queue.
 */
package com.miratra;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class EnqueueHandler extends Handler {
	final EnqueueLoop owner;
	EnqueueHandler(EnqueueLoop loop) {
		owner = loop;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	case 101:
    		if ( owner.threads.service.queue != null ){
    			Bundle data = msg.getData();	    			
    			long iid = data.getLong("uId");
    			String origName = data.getString("origName");
    			boolean priority = data.getBoolean("addFirst");

    			owner.threads.service.queue.enqueue(iid, origName, priority);	    			
    		}
    		break;
    	}
    }
}
