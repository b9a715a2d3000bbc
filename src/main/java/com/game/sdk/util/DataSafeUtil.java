/*
 * Holds the shared numeric offset `code` that Encrypt adds to its key index, and builds MD5 tokens
 * from an action or parameter string joined with the client key from YTAppService.
 */
package com.game.sdk.util;

import com.game.sdk.YTAppService;
import com.game.sdk.utils.MD5Util;

import java.util.Random;

public class DataSafeUtil {

	public static final int SEED = 10000;
	public static int code=0;
	public static int defultCode = 0;
	public static String getClientKey() {
		return YTAppService.clientKey;
	}
	public static String getClientId() {
		return null;
	}

	public static String getApiToken(String action, long timestamp,
									 String clientKey) {
		
		return MD5Util.getMd5(action + code + clientKey);
	}

	public static String getIdentifyKey(String params,
                                        String clientKey) {
		String tmpKey = MD5Util.getMd5(params);
		return MD5Util.getMd5(tmpKey + clientKey);
	}
	
	public static void ititCode(int c){
		if (c>0) {
			code = c;
		}
	}
	
	public static void radomCode(){
		Random random = new Random(SEED);
		// A fixed seed makes every call set code to the same value in the range 0 to 9999.
		code = random.nextInt(SEED);
	}

}
