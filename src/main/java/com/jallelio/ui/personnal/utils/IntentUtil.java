package com.jallelio.ui.personnal.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtil
{
	/**
	 * 类跳转
	 * @param context
	 * @param clazz
	 * @param flag 为 -1 时设置 FLAG_ACTIVITY_CLEAR_TOP
	 */
	public static void classToActivity(Context context ,Class clazz,int flag)
	{
		Intent intent = new Intent(context, clazz);
		// Only -1 adds FLAG_ACTIVITY_CLEAR_TOP. Any other value starts the activity with no flags.
		if (flag == -1) 
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
	}
}
