package com.zaltedex.smc.auth;

import android.app.Activity;

import com.zaltedex.smc.codec.MD5Util;
import com.zaltedex.smc.codec.RSAUtil;
import com.zaltedex.smc.codec.RandomStringUtils;
import com.zaltedex.smc.vo.AuthInfo;
import com.zaltedex.smc.vo.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 
 * 获取加密后认证参数的接口<br>
 * 
 */
public final class AuthUtil {

	/**
	 * Returns a JSON object that has an "encryptedParams" entry, or an empty object when params is
	 * null. With no stored auth token, the original params string goes through unencrypted.
	 */
	public static JSONObject getEncryptedParams(JSONObject params,Activity context,DeviceInfo deviceInfo) throws UnsupportedEncodingException, org.json.JSONException {
		Tracer trace=Tracer.start("AuthUtil.getEncryptedParams");
		JSONObject ret = new JSONObject();
		if (params != null) {
			String originParams = params.getString("params");
			trace.step("get auth info from pref");
			AuthInfo aiv = PrefManager.getInstance(context).getAuthInfo();
			if(StringUtil.isEmpty(aiv.getAuthToken())){
				ret.put("encryptedParams", originParams);
			}else{
				//存在有效的认证信息才进行加密
				StringBuffer sb = new StringBuffer("");
				if(!StringUtil.isEmpty(originParams)){
					sb.append(originParams).append("&");
				}
				if(deviceInfo == null){
					trace.step("get device info");
					deviceInfo = PrefManager.getInstance(context).getDeviceInfo();
				}
				// A fresh UUID on every call makes each encrypted payload distinct, even for
				// identical params.
				String seqId = UUID.randomUUID().toString();
				sb.append("seqId=").append(seqId).append("&phoneNo1=")
				.append(aiv.getPhoneNo1()).append("&phoneNo2=").append(aiv.getPhoneNo2()).append("&imsi1=").append(deviceInfo.getImsi1()).append("&imsi2=").append(deviceInfo.getImsi2());
				trace.step("get randomKey");
				// The same randomKey goes into both the AES key and the RSA block, so both must
				// come from this one call.
				String randomKey = RandomStringUtils.getRandomHexString(16);
				trace.step("md5(deviceid)");
				
				//用8字节的随机数与经md5加密后的deviceid的组合作为加密口令，用aes加密encryptedParams 
				String keyMD5CapSeed = new StringBuilder(String.valueOf(randomKey)).append(MD5Util.encryptMD5(new StringBuilder(String.valueOf(deviceInfo.getDeviceId())).append(deviceInfo.getDeviceIdSuffix()).toString())).toString();
				trace.step("AES(params)");
				String aesResult = RSAUtil.encryptAES(sb.toString(), RSAUtil.hexStringToBytes(keyMD5CapSeed));
				trace.step("RSA(AESResult)");
				//随机口令与认证信息组合后，用认证服务器公钥进行rsa加密
				String rsaResult = RSAUtil.encryptRSA(new StringBuilder(String.valueOf(randomKey)).append(aiv.getAuthToken()).toString().getBytes("utf-8"), RSAUtil.getPublicKeyFromBase64String(aiv.getPublicKey()));
				trace.step("URLEncode(encryptData)");
				StringBuffer signBuffer = new StringBuffer("");
				// Both ciphertexts are URL-encoded because they are joined into a query-style
				// string.
				signBuffer.append("encryptedData=").append(URLEncoder.encode(aesResult,"UTF-8")).append("&encryptedKey=").append(URLEncoder.encode(rsaResult,"UTF-8"));
				ret.put("encryptedParams", signBuffer.toString());
				
				trace.end();
			}
		}
		return ret;
	}

}
