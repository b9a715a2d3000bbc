// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

public interface IAdapterFactory {
	ICharger charger();

	IActivityStub activityStub();

	IExiter exiter();

	IUserManager userManager();

	IExtend extend();
}
