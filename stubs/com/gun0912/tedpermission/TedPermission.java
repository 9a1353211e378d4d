// Stand-in for TedPermission 1.0.x: checks the Android permissions asked for. When all are held
// the listener hears onPermissionGranted at once; otherwise TedPermissionActivity asks the user
// for the missing ones and the listener hears the outcome.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;

public class TedPermission {

	private final Context context;
	private PermissionListener listener;
	private String[] permissions = new String[0];
	private String deniedMessage;

	public TedPermission(Context context) {
		this.context = context;
	}

	public TedPermission setPermissionListener(PermissionListener listener) {
		this.listener = listener;
		return this;
	}

	public TedPermission setPermissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	/** Shown to the user when a permission is denied, before the listener hears it. */
	public TedPermission setDeniedMessage(String deniedMessage) {
		this.deniedMessage = deniedMessage;
		return this;
	}

	public void check() {
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
				missing.add(permission);
		}
		if (missing.isEmpty()) {
			if (listener != null)
				listener.onPermissionGranted();
			return;
		}
		Intent intent = new Intent(context, TedPermissionActivity.class)
				.putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
				.putExtra(TedPermissionActivity.EXTRA_DENIED_MESSAGE, deniedMessage)
				.putExtra(TedPermissionActivity.EXTRA_REQUEST_ID, TedPermissionActivity.addListener(listener))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
}
