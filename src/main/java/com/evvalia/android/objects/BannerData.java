/*
 * Value object for one banner entry: six fields are filled through the constructor, read and
 * changed through plain getters and setters, and rendered by toString. It implements Serializable,
 * so an instance can be passed whole wherever Java serialization is used.
 */
package com.evvalia.android.objects;

import java.io.Serializable;

/**
 * 메인 > 배너 데이터
 *
 */
public class BannerData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class is recompiled.
	 * If the field layout changes incompatibly, this value has to change too.
	 */
	private static final long serialVersionUID = 4706979075240802344L;

	// 배너 아이디
	private int bannerId = 0;
	
	// 배너 구분
	private int bannerType = 1;
	
	// 이동할 화면
	private int movingRoute = 1;
	
	// 배너 이미지
	private String bannerConts = "";
	
	// 배너 링크
	private String linkUrl = "";
	
	// 보여지는 시간
	private int viewTime = 24;
	
	/**
	 * Field initializers run before this body, so every default above is overwritten here; they
	 * never survive construction. The setters only assign, so nulls and out-of-range numbers are
	 * stored as given.
	 */
	public BannerData( int bannerId ,int bannerType ,int movingRoute ,String bannerConts ,String linkUrl ,int viewTime ) {
		this.setBannerId( bannerId );
		this.setBannerType( bannerType );
		this.setMovingRoute( movingRoute );
		this.setBannerConts( bannerConts );
		this.setLinkUrl( linkUrl );
		this.setViewTime( viewTime );
	}
	
	/**
	 * Each field after the first starts on a new line, e.g. "{ bannerId = 3\n , bannerType = 1\n
	 * ... , viewTime = 24 }".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append( "{ bannerId = " + this.bannerId + "\n" );
		sb.append( " , bannerType = " + this.bannerType + "\n" );
		sb.append( " , movingRoute = " + this.movingRoute + "\n" );
		sb.append( " , bannerConts = " + this.bannerConts + "\n" );
		sb.append( " , linkUrl = " + this.linkUrl + "\n" );
		sb.append( " , viewTime = " + this.viewTime + " }" );
		return sb.toString();
	}
	

	public int getBannerId() {
		return bannerId;
	}
	public void setBannerId(int bannerId) {
		this.bannerId = bannerId;
	}
	public int getBannerType() {
		return bannerType;
	}
	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}
	public int getMovingRoute() {
		return movingRoute;
	}
	public void setMovingRoute(int movingRoute) {
		this.movingRoute = movingRoute;
	}
	public String getBannerConts() {
		return bannerConts;
	}
	public void setBannerConts(String bannerConts) {
		this.bannerConts = bannerConts;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public int getViewTime() {
		return viewTime;
	}
	public void setViewTime(int viewTime) {
		this.viewTime = viewTime;
	}
}
