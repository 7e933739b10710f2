package com.cyvotra.lib;

/**
 * Serialised by Gson as request.device. The field names are the JSON keys, so renaming a field
 * changes what is sent.
 */
public class DSPDevice {
	// 设备ID
	private String did;

	// 公网IP
	private String ip;

	// 广告位设备类型
	private int devicetype;

	// 设备制造商
	private String make;

	// 设备型号
	private String model;

	// 网络连接类型
	private int connectiontype;

	// OS
	private String os;

	// OS版本
	private String osv;

	// 竖屏还是横屏
	// 1 - portrait
	// 2 - landscape
	private int orientation;

	// 屏幕宽度（像素）
	private int w;

	// 屏幕高度（像素）
	private int h;

	// 像素密度
	private int pxratio;

	// MAC
	private String mac;

	// 运营商
	private String carrier;

	// 地理位置信息
	private DSPGeo geo;

	/**
	 * @return the did
	 */
	public String getDid() {
		return did;
	}

	/**
	 * @param did
	 *            the did to set
	 */
	public void setDid(String did) {
		this.did = did;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip
	 *            the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return the devicetype
	 */
	public int getDevicetype() {
		return devicetype;
	}

	/**
	 * @param devicetype
	 *            the devicetype to set
	 */
	public void setDevicetype(int devicetype) {
		// DSPAPI always sends 2.
		this.devicetype = devicetype;
	}

	/**
	 * @return the make
	 */
	public String getMake() {
		return make;
	}

	/**
	 * @param make
	 *            the make to set
	 */
	public void setMake(String make) {
		this.make = make;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @return the connectiontype
	 */
	public int getConnectiontype() {
		return connectiontype;
	}

	/**
	 * @param connectiontype
	 *            the connectiontype to set
	 */
	public void setConnectiontype(int connectiontype) {
		// DSPAPI parses this with Integer.valueOf. A non-numeric value throws before this setter
		// is reached.
		this.connectiontype = connectiontype;
	}

	/**
	 * @return the os
	 */
	public String getOs() {
		return os;
	}

	/**
	 * @param os
	 *            the os to set
	 */
	public void setOs(String os) {
		this.os = os;
	}

	/**
	 * @return the osv
	 */
	public String getOsv() {
		return osv;
	}

	/**
	 * @param osv
	 *            the osv to set
	 */
	public void setOsv(String osv) {
		this.osv = osv;
	}

	/**
	 * @return the orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * @param orientation
	 *            the orientation to set
	 */
	public void setOrientation(int orientation) {
		// DSPAPI sends 2 when the requested orientation is landscape and 1 for anything else,
		// including unspecified.
		this.orientation = orientation;
	}

	/**
	 * @return the w
	 */
	public int getW() {
		return w;
	}

	/**
	 * @param w
	 *            the w to set
	 */
	public void setW(int w) {
		// Raw pixels from Display.getWidth, so the value follows the current orientation.
		this.w = w;
	}

	/**
	 * @return the h
	 */
	public int getH() {
		return h;
	}

	/**
	 * @param h
	 *            the h to set
	 */
	public void setH(int h) {
		this.h = h;
	}

	/**
	 * @return the pxratio
	 */
	public int getPxratio() {
		return pxratio;
	}

	/**
	 * @param pxratio
	 *            the pxratio to set
	 */
	public void setPxratio(int pxratio) {
		// Truncated density from DSPAPI: 1.5 arrives as 1.
		this.pxratio = pxratio;
	}

	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * @param mac
	 *            the mac to set
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * @return the carrier
	 */
	public String getCarrier() {
		return carrier;
	}

	/**
	 * @param carrier
	 *            the carrier to set
	 */
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/**
	 * @return the geo
	 */
	public DSPGeo getGeo() {
		return geo;
	}

	/**
	 * @param geo
	 *            the geo to set
	 */
	public void setGeo(DSPGeo geo) {
		// Latitude and longitude are 0 when no GPS fix was cached.
		this.geo = geo;
	}
}
