/*
 * Mutable holder for one line of the write screen. Fields are set one by one, and nothing here
 * keeps text lines and media lines apart.
 */
package com.evvalia.android.objects;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * 글쓰기 화면의 한 줄. 글(text) 이거나, 첨부 사진/동영상(file, 썸네일 bitmap, 동영상이면 vod 와 uri).
 * 사진/동영상 줄은 text 가 null 이다.
 */
public class CommunityWriteObject {

	private String text;
	private File file;
	private Bitmap bitmap;
	private Uri uri;
	/**
	 * vod and represent start false, so a new line is a non-video, non-representative item until
	 * set.
	 */
	private boolean vod = false;
	private boolean represent = false;

	@Override
	public String toString() {
		// The bitmap is left out; text, file and uri print as null on lines that lack them.
		return "{ text = " + text + ", file = " + file + ", uri = " + uri + ", vod = " + vod + ", represent = "
				+ represent + "}";
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public boolean isVod() {
		return vod;
	}

	public void setVod(boolean vod) {
		this.vod = vod;
	}

	public boolean isRepresent() {
		return represent;
	}

	public void setRepresent(boolean represent) {
		this.represent = represent;
	}
}
