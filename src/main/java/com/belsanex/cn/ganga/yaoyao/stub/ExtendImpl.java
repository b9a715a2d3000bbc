package com.belsanex.cn.ganga.yaoyao.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;

public final class ExtendImpl  implements IExtend {

	/**
	 * Ignores all input.
	 */
	public final void setData(Context activity, String key, Object value) {
	}

	public final void setRoleData(Context context, String roleId, String roleName, String vipLevel, String serverId,
			String serverName) {
		// RoleInfo keeps only roleId and serverId; the other values are dropped.
		RoleInfo.setRoleInfo(roleId, roleName, vipLevel, serverId, serverName);
	}

}
