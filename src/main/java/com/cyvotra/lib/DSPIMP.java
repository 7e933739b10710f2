/*
 * Mutable holder of eight properties, each read and written through a plain getter and setter pair
 * with no checks, so the int fields start at 0 and the String and List fields start at null until
 * set.
 */
package com.cyvotra.lib;

import java.util.List;

public class DSPIMP {
	private String adtype;
	private int h;
	private String id;
	/**
	 * Raw List with no element type, so callers must cast what they read back; the setter keeps
	 * the passed reference itself, so later changes to that list show through getImgType.
	 */
	private List imgType;
	private int instl;
	private int pos;
	private int splash;
	private int w;
	public String getAdtype() {
		return this.adtype;
	}

	public int getH() {
		return this.h;
	}

	public String getId() {
		return this.id;
	}

	public List getImgType() {
		return this.imgType;
	}

	public int getInstl() {
		return this.instl;
	}

	public int getPos() {
		return this.pos;
	}

	public int getSplash() {
		return this.splash;
	}

	public int getW() {
		return this.w;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgType(List imgType) {
		this.imgType = imgType;
	}

	public void setInstl(int instl) {
		this.instl = instl;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setSplash(int splash) {
		this.splash = splash;
	}

	public void setW(int w) {
		this.w = w;
	}

}
