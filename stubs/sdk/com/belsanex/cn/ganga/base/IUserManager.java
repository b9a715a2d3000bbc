// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
	void login(Activity activity, Object customParams);

	void logout(Activity activity, Object customParams);

	void setUserListener(Activity activity, SFOnlineLoginListener listener);
}
