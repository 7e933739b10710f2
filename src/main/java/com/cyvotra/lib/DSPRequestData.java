/*
 * Mutable holder that groups an id and a test string with one DSPIMP, one DSPApp and one
 * DSPDevice; each setter keeps the passed reference, so a DSPIMP changed through its own setters
 * after setImp is seen through getImp.
 */
package com.cyvotra.lib;

public class DSPRequestData {
	private DSPApp app;
	private DSPDevice device;
	private String id;
	private DSPIMP imp;
	private String test;
	public DSPApp getApp() {
		return this.app;
	}

	public DSPDevice getDevice() {
		return this.device;
	}

	public String getId() {
		return this.id;
	}

	public DSPIMP getImp() {
		return this.imp;
	}

	public String getTest() {
		return this.test;
	}

	public void setApp(DSPApp app) {
		this.app = app;
	}

	public void setDevice(DSPDevice device) {
		this.device = device;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImp(DSPIMP imp) {
		this.imp = imp;
	}

	public void setTest(String test) {
		this.test = test;
	}

}
