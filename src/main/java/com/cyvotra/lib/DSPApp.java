/*
 * Holds app details through setters only; Gson reads the private fields by reflection, so no
 * getters are needed. Strings and cat stay null and paid stays 0 until they are set.
 */
package com.cyvotra.lib;

/**
 * Serialised by Gson as request.app; the field names are the JSON keys.
 */
public class DSPApp {
	private String id;
	private String name;
	private int[] cat;
	private String ver;
	private int paid;
	private String storeurl;
	private String keywords;
	private String pub;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCat(int[] cat) {
		this.cat = cat;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public void setStoreurl(String storeurl) {
		this.storeurl = storeurl;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setPub(String pub) {
		this.pub = pub;
	}
}
