/*
 * Static helpers that read device state through a Context: whether a network is connected, whether
 * notifications are on, how to map between picture files and MediaStore Uris, and the app's
 * package version. The lookups catch their own errors, log them through LogUtil and return a
 * fallback (UNKNOWN, null or 0) instead of throwing. getFilePath hands media and content Uris to
 * getDataColumn, and both version getters go through getPackageInfo.
 */
package com.evvalia.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.app.NotificationManagerCompat;

public class AndroidUtil {

    /**
     * 연결된 네트워크가 없으면 UNKNOWN, 있으면 그 상태(CONNECTED)를 준다.
     */
    public static NetworkInfo.State getNetworkState(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // When no network is active, info is null. A network that is present but not connected
            // also falls through to UNKNOWN.
            if (info != null && info.isConnected()) {
                return info.getState();
            }
        } catch (Throwable tr) {
            // Any failure, such as a null service, is logged and reported as UNKNOWN.
            LogUtil.e(tr);
        }
        return NetworkInfo.State.UNKNOWN;
    }

    /**
     * OS 설정에서 이 앱의 알림이 켜져 있으면 true
     */
    public static boolean checkOSAlarm(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 파일 경로로 MediaStore 이미지의 content Uri 를 찾는다. MediaStore 에 없으면 null.
     */
    public static Uri getImageContentUri(Context context, String absPath) {
        Cursor cursor = null;
        try {
            // The DATA column must equal the path exactly. Only the first match's _ID is used, so
            // id 42 gives EXTERNAL_CONTENT_URI with /42 appended.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ", new String[]{absPath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Throwable tr) {
            LogUtil.e(tr);
        } finally {
            // The finally block closes the cursor on every path, including the early return.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * file:// 은 그 경로, 외부 저장소 문서와 MediaStore 항목은 실제 파일 경로를 준다. 경로를 알 수 없으면 null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // Document ids have the form "type:rest". For example, "primary:DCIM/a.jpg" splits
                // into "primary" and "DCIM/a.jpg", which gives the external storage directory plus
                // "/DCIM/a.jpg".
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    // Volumes other than primary, and ids without a path part, give null.
                    return null;
                }
                // An id like "image:42" selects the images table and looks up _id 42. Types other
                // than image or video use the generic files table.
                if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                    Uri contentUri;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external");
                    }
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            // Content Uris that were not handled above, including document Uris from other
            // authorities, have their DATA column read straight from the Uri.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
        } catch (Throwable tr) {
            LogUtil.e(tr);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // The result is the first row's DATA value, or null when there is no row or the query
            // fails.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Throwable tr) {
            LogUtil.e(tr);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * versionName, 못 읽으면 null
     */
    public static String getPackageVersion(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    /**
     * versionCode, 못 읽으면 0
     */
    public static int getPackageVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (Exception e) {
            LogUtil.e(e);
            return 0;
        }
    }

    public static String getPackagePkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * Declared to throw Exception so that a failed lookup reaches the callers' catch blocks, which
     * turn it into null or 0.
     */
    private static PackageInfo getPackageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
