// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

public interface IActivityStub {
	void applicationInit(Activity self);

	void applicationDestroy(Activity self);

	void onCreate(Activity self);

	void onStop(Activity self);

	void onDestroy(Activity self);

	void onNewIntent(Intent intent);

	void onResume(Activity self);

	void onPause(Activity self);

	void onActivityResult(Activity self, int requestCode, int resultCode, Intent data);

	void onRestart(Activity self);
}
