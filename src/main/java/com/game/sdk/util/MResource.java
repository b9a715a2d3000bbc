/*
 * Looks up resource ids by type and name in the host app's package at runtime. getIdentifier
 * returns 0 when nothing matches.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * 按名称取资源id
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className,
				context.getPackageName());
	}
}
