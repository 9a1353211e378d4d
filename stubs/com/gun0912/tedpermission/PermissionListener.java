// Stand-in for TedPermission 1.0.x PermissionListener: told whether all asked permissions are held.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

	void onPermissionGranted();

	void onPermissionDenied(ArrayList<String> deniedPermissions);
}
