package com.belsanex.cn.ganga.yaoyao.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

/**
 * Each adapter is created on its first request, and that same instance is returned afterwards.
 */
public class AdapterFactory  implements IAdapterFactory {

	private ChargerImpl chargerImpl;
	private ActivityStubImpl activityStubImpl;
	private ExiterImpl exiterImpl;
	/**
	 * UserManagerImpl.loggedIn is static, so it is shared by every factory instance.
	 */
	private UserManagerImpl userManagerImpl;
	private ExtendImpl extend;

	public ICharger charger() {
		if (chargerImpl == null)
			chargerImpl = new ChargerImpl();
		return chargerImpl;
	}

	public IActivityStub activityStub() {
		if (activityStubImpl == null)
			activityStubImpl = new ActivityStubImpl();
		return activityStubImpl;
	}

	@Override
	public IExiter exiter() {
		if (exiterImpl == null)
			exiterImpl = new ExiterImpl();
		return exiterImpl;
	}

	@Override
	public IUserManager userManager() {
		if (userManagerImpl == null)
			userManagerImpl = new UserManagerImpl();
		return userManagerImpl;
	}

	@Override
	public IExtend extend() {
		if (extend == null)
			extend = new ExtendImpl();
		return extend;
	}

}
