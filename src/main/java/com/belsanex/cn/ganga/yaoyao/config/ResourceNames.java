package com.belsanex.cn.ganga.yaoyao.config;

public final class ResourceNames {

	/**
	 * Names stored as character codes; ConfigLoader builds a resource path from resourceNameBytes
	 * with new String.
	 */
	public static final byte[] resourceNameBytes = { 111, 110, 108, 105, 110,
			101, 95, 97, 110, 100, 114, 111, 105, 100, 95, 99, 111, 109, 109,
			111, 110, 95, 121, 97, 111, 121, 97, 111, 46, 100, 97, 116, 97 };
	public static final byte[] factoryClassNameBytes = { 99, 111, 109, 46,
			115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103, 97,
			110, 103, 97, 46, 121, 97, 111, 121, 97, 111, 46, 115, 116, 117,
			98, 46, 65, 100, 97, 112, 116, 101, 114, 70, 97, 99, 116, 111,
			114, 121 };

}
