// Stand-in for TedPermission 1.0.x's permission screen: a see-through activity that asks
// Android for the given permissions, shows the denied message if any is refused, and then tells
// the waiting listener. It must be declared in the app manifest.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TedPermissionActivity extends Activity {

	static final String EXTRA_PERMISSIONS = "permissions";
	static final String EXTRA_DENIED_MESSAGE = "denied_message";
	static final String EXTRA_REQUEST_ID = "request_id";

	private static final int REQUEST_CODE = 10;

	/** Listeners waiting for an answer, by request id. */
	private static final Map<Integer, PermissionListener> listeners = new HashMap<Integer, PermissionListener>();
	private static int nextRequestId;

	static synchronized int addListener(PermissionListener listener) {
		listeners.put(++nextRequestId, listener);
		return nextRequestId;
	}

	private static synchronized PermissionListener takeListener(int requestId) {
		return listeners.remove(requestId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		final ArrayList<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED)
				denied.add(permissions[i]);
		}
		// An empty answer means the request was cancelled: nothing was granted.
		if (permissions.length == 0) {
			for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS))
				denied.add(permission);
		}
		String deniedMessage = getIntent().getStringExtra(EXTRA_DENIED_MESSAGE);
		if (denied.isEmpty() || deniedMessage == null) {
			finishWith(denied);
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage(deniedMessage)
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finishWith(denied);
					}
				})
				.show();
	}

	private void finishWith(ArrayList<String> denied) {
		finish();
		overridePendingTransition(0, 0);
		PermissionListener listener = takeListener(getIntent().getIntExtra(EXTRA_REQUEST_ID, 0));
		if (listener == null)
			return;
		if (denied.isEmpty())
			listener.onPermissionGranted();
		else
			listener.onPermissionDenied(denied);
	}
}
