/*
 * Holder for the stored auth values, with private fields and no setters; any of them may be null
 * when its preference was never written.
 */
package com.zaltedex.smc.vo;

public class AuthInfo {

	/**
	 * Kept as stored; no format is checked here.
	 */
	private String authToken;
	private String phoneNo1;
	private String phoneNo2;
	private String publicKey;

	public AuthInfo(String authToken, String phoneNo1, String phoneNo2, String publicKey) {
		this.authToken = authToken;
		this.phoneNo1 = phoneNo1;
		this.phoneNo2 = phoneNo2;
		this.publicKey = publicKey;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getPhoneNo1() {
		return phoneNo1;
	}

	public String getPhoneNo2() {
		return phoneNo2;
	}

	/** The auth server's RSA public key, X.509 encoded, in Base64. */
	public String getPublicKey() {
		return publicKey;
	}
}
