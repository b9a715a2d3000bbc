package com.belsanex.cn.ganga.yaoyao.config;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;

/**
 * Singleton that reads portrait and the enabled flag from a bundled, XOR-encoded resource.
 */
public class ConfigLoader {

	// 单件实例
	private static ConfigLoader instance;

	/**
	 * 传给SDK的屏幕方向设置
	 */
	public int portrait;

	/**
	 * 为0则开启
	 */
	private int enabledFlag;

	/**
	 * 读取配置，读取失败时返回未填充配置的实例
	 * 
	 * @return 配置实例
	 */
	public static ConfigLoader getInstance() {
		if (instance == null) {
			try {
				ConfigLoader config = new ConfigLoader();
				// The instance is stored before reading, so any failure still returns it with
				// portrait and enabledFlag at 0, and loading is never retried.
				instance = config;

				// 读取配置文件
				IPW ctf = readConfigBytes();
				byte cbs[] = ctf.toByteArray();
				byte[] afterDecrypt = IBH.decodeXorVB1(cbs, 7);
				IPR ir = new IPR(afterDecrypt);

				// 验证配置文件是否正确
				if (ir.readI32() != -1995896575) {
					throw new Exception();
				}

				// 读取配置
				config.portrait = ir.readI16();
				config.enabledFlag = ir.readI16();
			} catch (Throwable e) {
				new Exception("don't find the necessary configuration file")
						.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Returns null if the resource is missing or unreadable; getInstance then fails on toByteArray
	 * and keeps the defaults.
	 */
	private static IPW readConfigBytes() {
		InputStream is = null;
		try {
			is = ConfigLoader.class.getResourceAsStream(IR.Base()
					+ new String(ResourceNames.resourceNameBytes));
			IPW baos = new IPW();
			byte buf[] = new byte[1024];
			int len;
			while ((len = is.read(buf, 0, buf.length)) >= 0) {
				baos.write(buf, 0, len);
			}
			return baos;
		} catch (Throwable t) {
		} finally {
			if (null != is)
				try {
					is.close();
				} catch (Throwable t1) {
				}
		}
		return null;
	}

	/**
	 * 是否开启
	 */
	public final boolean isEnabled() {
		return this.enabledFlag == 0;
	}

}
