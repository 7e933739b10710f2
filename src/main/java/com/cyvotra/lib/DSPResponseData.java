/*
 * Mutable holder of seven String properties with plain getter and setter pairs, all null until
 * set.
 */
package com.cyvotra.lib;

public class DSPResponseData {
	/**
	 * Held as text, unlike the int counterparts in DSPIMP, so any numeric use needs parsing by the
	 * caller and a null or non-digit value would fail there.
	 */
	private String h;
	private String id;
	private String img;
	private String impid;
	private String requestid;
	private String targeturl;
	private String w;
	

	public String getH() {
		return h;
	}

	public String getId() {
		return this.id;
	}

	public String getImg() {
		return this.img;
	}

	public String getImpid() {
		return this.impid;
	}

	public String getRequestid() {
		return this.requestid;
	}

	public String getTargeturl() {
		return this.targeturl;
	}

	public String getW() {
		return this.w;
	}

	public void setH(String h) {
		this.h = h;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImpid(String impid) {
		this.impid = impid;
	}

	public void setRequestid(String requestid) {
		this.requestid = requestid;
	}

	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}

	public void setW(String w) {
		this.w = w;
	}


}
