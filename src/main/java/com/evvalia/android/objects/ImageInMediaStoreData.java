/*
 * Describes one media-store image, with its ID, file path, thumbnail, selection flag, folder path,
 * folder name, folder image count and content Uri, and is Parcelable so it can be passed between
 * Android components. Values arrive through four constructors or the setters. set_imgID rebuilds
 * the Uri from the ID and set_imgPath derives the folder fields from the path, but the
 * constructors assign fields directly without those derivations. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.evvalia.android.objects;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.evvalia.android.utils.AndroidUtil;

import java.io.File;

public class ImageInMediaStoreData implements Parcelable {
	
	/**
	 * Android finds this static field by the name CREATOR and uses it to rebuild instances through
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return new ImageInMediaStoreData(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new ImageInMediaStoreData[size];
		}
		
	};
	
	public ImageInMediaStoreData() {
	}
	
	public ImageInMediaStoreData(Context context, Uri uri) {
		contentUri = uri;
		imgID = String.valueOf(ContentUris.parseId(contentUri));
		imgPath = AndroidUtil.getFilePath(context, contentUri);
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes: three strings, the flag as an int, two
	 * strings, the count, then the Uri; changing one side alone shifts every later value.
	 */
	public ImageInMediaStoreData(Parcel data) {
		imgID = data.readString();
		imgPath = data.readString();
		imgThumb = data.readString();
		isSelected = readBoolean(data);
		imgDir = data.readString();
		dirName = data.readString();
		imgCount = data.readInt();
		contentUri = data.readParcelable(Uri.class.getClassLoader());
	}
	
	/**
	 * Assigns the path field directly, so imgID, imgDir and dirName all stay empty.
	 */
	public ImageInMediaStoreData(String imgPath, Uri uri) {
		contentUri = uri;
		this.imgPath = imgPath;
	}
	
	private String imgID = ""; //이미지의 고유한 ID
	private String imgPath = ""; //이미지의 경로
	private String imgThumb = ""; //이미지 섬네일
	private boolean isSelected = false; //선택되었는가?
	private String imgDir = ""; //이미지가 들었있는 디렉토리 경로
	private String dirName = ""; //이미지가 들었있는 디렉토리 이름
	private int imgCount = 0; //이미지가 들었있는 디렉토리의 이미지 수
	
	private Uri contentUri;

	public String get_imgID() {
		return imgID;
	}

	/**
	 * Long.parseLong throws NumberFormatException for a non-numeric ID, after imgID has already
	 * been assigned.
	 */
	public void set_imgID(String imgID) {
		this.imgID = imgID;
		Uri imgUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(this.imgID));
		set_Uri(imgUri);  // imgID 가 있으므로 Uri 구성
	}

	public String get_imgPath() {
		return imgPath;
	}

	/**
	 * Cuts at the last separator twice: "/sdcard/DCIM/Camera/a.jpg" gives imgDir
	 * "/sdcard/DCIM/Camera" and dirName "Camera"; a path with no separator makes lastIndexOf
	 * return -1 and substring throw.
	 */
	public void set_imgPath(String imgPath) {
		this.imgPath = imgPath;
		imgDir = imgPath.substring(0, imgPath.lastIndexOf(File.separator));
		dirName = imgDir.substring(imgDir.lastIndexOf(File.separator) + 1, imgDir.length());
	}

	public String get_imgDir() {
		return imgDir;
	}

	public void set_imgDir(String imgDir) {
		this.imgDir = imgDir;
	}

	public String get_dirName() {
		return dirName;
	}

	public void set_dirName(String dirName) {
		this.dirName = dirName;
	}

	public int get_imgCount() {
		return imgCount;
	}

	public void set_imgCount(int imgCount) {
		this.imgCount = imgCount;
	}
	
	public Uri get_Uri() {
		return contentUri;
	}
	
	public void set_Uri(Uri uri) {
		contentUri = uri;
	}
	
	public String get_imgThumb() {
		return imgThumb;
	}
	
	public void set_imgThumb(String imgThumb) {
		this.imgThumb = imgThumb; 
	}
	
	public boolean get_isSelected() {
		return isSelected;
	}
	
	public void set_isSelected(boolean flag) {
		isSelected = flag;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgID);
		dest.writeString(imgPath);
		dest.writeString(imgThumb);
		writeBoolean(dest, isSelected);
		dest.writeString(imgDir);
		dest.writeString(dirName);
		dest.writeInt(imgCount);
		dest.writeParcelable(contentUri, 0);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		sb.append("imgID=" + imgID + "\n");
		sb.append("imgPath=" + imgPath + "\n");
		sb.append("imgThumb=" + imgThumb + "\n");
		sb.append("imgDir=" + imgDir + "\n");
		sb.append("dirName=" + dirName + "\n");
		sb.append("imgCount=" + imgCount + "\n");
		sb.append("contentUri=" + contentUri);
		return sb.toString();
	}
	
	/**
	 * Stores the flag as an int, 1 for true and 0 for false; readBoolean treats any value other
	 * than 1 as false.
	 */
	private void writeBoolean(Parcel dest, boolean b) {
		dest.writeInt(b ? 1 : 0);
	}
	
	private boolean readBoolean(Parcel source) {
		return source.readInt() == 1;
	}
}
