// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
	void setData(Context context, String key, Object value);

	void setRoleData(Context context, String roleId, String roleName, String vipLevel, String serverId, String serverName);
}
