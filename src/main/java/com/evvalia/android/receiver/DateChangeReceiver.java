/*
 * Logs the received action and today's hyphenated date from DateUtil; it takes no other action and
 * changes no state.
 */
package com.evvalia.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

/**
날짜가 변경되는 시간에 감지하는 브로드캐스트 리시버
*/
public class DateChangeReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.e("action :"+intent.getAction());
		LogUtil.e("날짜 변경 되었다 현재날짜 :"+DateUtil.getDateHyphen());
		
	}

}
