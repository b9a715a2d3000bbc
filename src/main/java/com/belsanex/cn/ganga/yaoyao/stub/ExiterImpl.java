package com.belsanex.cn.ganga.yaoyao.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl  implements IExiter {

	public String logTag = "sfwarning";


	@Override
	public final void exit(Activity activity, SFOnlineExitListener sfOnlineExitListener) {
		// Requires sdk from ActivityStubImpl.onCreate; ExitCallback reports the user's choice.
		ActivityStubImpl.sdk.doOutAdavert(activity, true, new ExitCallback(this, sfOnlineExitListener));
	}
}
