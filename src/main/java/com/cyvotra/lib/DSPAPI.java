/*
 * Shows an image ad over an activity. initAdView sizes the ad from the requested orientation and
 * viewFlag, reads settings from an asset XML into a map and adds a RelativeLayout with a spinner
 * on top of the activity's root view. A worker thread then builds a request from the impression,
 * app, device and location data, serializes it with Gson, POSTs it to rootUrl plus RequestUrl and
 * parses the reply into resData. It downloads the ad and close-button images with getBitmap, then
 * on the UI thread either removes the overlay or shows the image, whose click opens the target
 * URL, and a close button that removes the overlay.
 */
package com.cyvotra.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DSPAPI {
	

	/**
	 * The last response received. Each ad's click listener reads its own response, so a later
	 * response does not change an ad already on screen.
	 */
	static DSPResponseData resData;
	
	/**
	 * Hashes the UTF-8 bytes of info with SHA-1 and returns 40 lowercase hex characters, padding
	 * each byte to two digits: byte 0x0a gives num 10, below 0x10, so "0" then "a".
	 */
	public static String encryptToSHA(String info) throws UnsupportedEncodingException, NoSuchAlgorithmException { 
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		sha.update(info.getBytes("UTF-8"));
		byte[] byteBuffer = sha.digest();
		StringBuffer strHexString = new StringBuffer();
		for (int i = 0; i < byteBuffer.length; i++) {
			int num = 0xff & byteBuffer[i];
			if (num < 0x10) {
				strHexString.append(0);
			}
			strHexString.append(Integer.toHexString(num));
		}
		return strHexString.toString();
	}

	
	// 下载图片并解码为Bitmap，失败时返回null
	public static Bitmap getBitmap(String url) {
	    Bitmap bm = null;
	    try {
	        URL aURL = new URL(url);
	        HttpURLConnection httpConn = (HttpURLConnection) aURL.openConnection();
	        // Connect and read are each limited to 6 s. Any exception or undecodable data yields
	        // null.
	        httpConn.setConnectTimeout(6000);
	        httpConn.setReadTimeout(6000);
	        httpConn.setDoInput(true);
	        httpConn.setUseCaches(false);

	        InputStream is = httpConn.getInputStream();
	        
	        bm = BitmapFactory.decodeStream(is);
	        is.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return bm;
	}
	
	 public static View getRootView(Activity context) {
	  // Returns the first child of the content frame, the view set by setContentView; initAdView
	  // casts it to ViewGroup, so it must be a layout.
	  return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
	 }
	 
	/**
	 * Adds views directly, so it must run on the UI thread; only the network work moves to a
	 * background thread.
	 */
	public static void initAdView(final Activity activity, int viewFlag) {
		 int adWidth = 0;
		 int adHeight = 0;
		 
		 WindowManager wm = activity.getWindowManager();
		 Display display = wm.getDefaultDisplay();
		 int screenWidth = display.getWidth();
		 int screenHeight = display.getHeight();
		 
		 // 屏幕横向
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			switch (viewFlag) {
			case 0:
				// A landscape 720-high screen gives 864 x 576.
				adWidth = (int) (screenHeight * 1.2f);
				adHeight = (int) (screenHeight * 0.8f);
				break;
			case 1:
				adWidth = (int) (screenWidth * 1.0f);
				adHeight = (int) (screenHeight * 1.0f);
				break;
			case 2:
				adWidth = (int) (screenWidth * 1.0f);
				adHeight = 60;
				break;
			// Any other viewFlag leaves the size at 0 x 0.
			default:
				break;
			}
		} 
		// 屏幕纵向
		else {
			switch (viewFlag) {
			case 0:
				// A portrait screen 720 wide gives 576 x 864.
				adWidth = (int) (screenWidth * 0.8f);
				adHeight = (int) (screenWidth * 1.2f);
				break;
			case 1:
				adWidth = (int) (screenWidth * 1.0f);
				adHeight = (int) (screenHeight * 1.0f);
				break;
			case 2:
				adWidth = (int) (screenWidth * 1.0f);
				adHeight = 60;
				break;
			default:
				break;
			}
		}
		
		final int finalAdWidth = adWidth;
		final int finalAdHeight = adHeight;
		
		// 将xml文件解析到MAP集合中
		InputStream confFile = null;
        try {
        	// A missing asset leaves confFile null for xmlParse; when the map comes back null
        	// nothing is shown.
        	confFile = activity.getResources().getAssets().open("dsp_sdk_config.xml");
		} catch (IOException e) {
			e.printStackTrace();
		} 
		final HashMap<String, String> confMap = DSPUtil.xmlParse(confFile);
        System.out.println("confMap:" + confMap);
        
        if(null != confMap){
        	
        	final DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            final float density = dm.density;
        
        	final View rootView = getRootView(activity); 
        	// 创建一个相对布局，用于装载广告和广告背景
            final RelativeLayout layout = new RelativeLayout(activity);
            
            // 创建布局配置参数
        	RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // viewFlag 2 docks a banner to the bottom; every other flag centers the overlay.
            if (2 != viewFlag) {
                layoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            }
            else{
            	 layoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
        
	        // 创建广告加载等待动画配置参数
	        RelativeLayout.LayoutParams pbLp = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.WRAP_CONTENT, 
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	        pbLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    	pbLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	        
	        // 广告加载等待动画  
	        final ProgressBar bar = new ProgressBar(activity);    
	        bar.setLayoutParams(pbLp);
	        // 添加等待动画
	        if (2 != viewFlag) {
				layout.addView(bar);
			}
	        // 将广告背景添加到视图的最上层，使其获得操作事件
	        ((ViewGroup) rootView).addView(layout, layoutLp);
	        
			new Thread(new Runnable() {
				public void run() {
					try {
						List<String> imgType = new ArrayList<String>();
						// A missing key or a non-numeric "cat" or "paid" throws. The catch below
						// then removes the overlay and spinner.
						String[] imgTypes = confMap.get("imgType").split(",");
						for (int i = 0; i < imgTypes.length; i++) {
							imgType.add(imgTypes[i]);
						}

						int[] cat = new int[] { Integer.valueOf(confMap.get("cat")) };
						
						DSPIMP imp = new DSPIMP();
						imp.setAdtype(confMap.get("adtype"));
						// A random UUID without dashes, 32 hex characters; the request id at 510
						// is built the same way.
						imp.setId(UUID.randomUUID().toString().replace("-", ""));
						imp.setW(finalAdWidth);
						imp.setH(finalAdHeight);
						imp.setPos(1);
						imp.setInstl(1);
						imp.setSplash(1);
						imp.setImgType(imgType);


						DSPApp app = new DSPApp();
						app.setId(confMap.get("id"));
						app.setName(confMap.get("name"));
						app.setCat(cat);
						app.setVer(confMap.get("ver"));
						app.setPaid(Integer.valueOf(confMap.get("paid")));
						app.setStoreurl(confMap.get("storeurl"));
						app.setKeywords(confMap.get("keywords"));
						app.setPub(confMap.get("pub"));

						// 得到地理位置信息(纬度，经度)
						LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
						// A null last-known fix sends latitude and longitude 0; a missing location
						// permission throws SecurityException, which the catch below handles by
						// removing the overlay.
						Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						float latitude = location == null ? 0 : (float) location.getLatitude(); // 纬度
						float longitude = location == null ? 0 : (float) location.getLongitude(); // 经度

						DSPGeo geo = new DSPGeo();
						geo.setLat(latitude);
						geo.setLon(longitude);
						geo.setType(1);

						// 得到设备信息
						// DID
						String did = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
						// MAC
						String mac = DSPUtil.getLocalMacAddress(activity);
						// IP
						String ip = DSPUtil.getIPAddress(true);
						// 设备制造商
						String make = android.os.Build.MANUFACTURER;
						// 设备型号
						String model = android.os.Build.MODEL;
						// 系统版本
						String osv = String.valueOf(android.os.Build.VERSION.SDK_INT);
						// 运营商
						String carrier = DSPUtil.getSimOperatorInfo(activity);
						// 是否横屏
						int orientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 2 : 1;
							
						DSPDevice device = new DSPDevice();
						device.setDid(did);
						device.setMac(mac);
						device.setIp(ip);
						device.setDevicetype(2);
						device.setMake(make);
						device.setModel(model);
						device.setOs("Android");
						device.setOsv(osv);
						device.setConnectiontype(Integer.valueOf(DSPUtil.getCurrentNetType(activity)));
						device.setCarrier(carrier);
						device.setW(screenWidth);
						device.setH(screenHeight);
						// Density is truncated: 1.5 becomes 1 and 2.75 becomes 2.
						device.setPxratio((int) density);
						device.setOrientation(orientation);
						device.setGeo(geo);
						
						DSPRequestData reqData = new DSPRequestData();
						reqData.setId(UUID.randomUUID().toString().replace("-", ""));
						reqData.setTest("1");
						reqData.setImp(imp);
						reqData.setApp(app);
						reqData.setDevice(device);
						
						// 将请求相关数据利用toJson转成字符串
						Gson gson = new Gson();
						String reqJson = gson.toJson(reqData);
						System.out.println("RequestJson:" + reqJson);

						// 创建HTTP请求连接
						String httpUrl = confMap.get("rootUrl") + confMap.get("RequestUrl");
						byte[] info = reqJson.getBytes();
						URL tempUrl = new URL(httpUrl);
						HttpURLConnection postUrlConn = (HttpURLConnection) tempUrl
								.openConnection();
						postUrlConn.setDoOutput(true);
						postUrlConn.setDoInput(true);
						postUrlConn.setUseCaches(false);
						// Connect and read are each limited to 30 s; a timeout throws into the
						// catch, which removes the overlay.
						postUrlConn.setConnectTimeout(30000);
						postUrlConn.setReadTimeout(30000);
						postUrlConn.setRequestMethod("POST");
						postUrlConn.setRequestProperty("Accept", "*/*");
						postUrlConn.setRequestProperty("Connection", "Keep-Alive");
						postUrlConn.setRequestProperty("Accept-Charset", "utf-8");
						// 发送数据
						if (info != null) {
							OutputStream os = postUrlConn.getOutputStream();
							os.write(info);
							os.close();
						}

						// 获得返回码和返回数据
						int retCode = postUrlConn.getResponseCode();
						System.out.println("RetCode:" + retCode);
						
						// 当返回码为200时，才能解析返回数据
						if (HttpURLConnection.HTTP_OK == retCode) {
							InputStream inputStream = postUrlConn
									.getInputStream();
							ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int length = 0;
							// Copies the body in 1024-byte chunks until read returns -1.
							while ((length = inputStream.read(buffer)) != -1) {
								byteStream.write(buffer, 0, length);
							}
							byteStream.close(); // 关闭输出流
							inputStream.close(); // 关闭输入流

							byte[] retJson = byteStream.toByteArray(); // 得到
																		// DSPResponseDAta
																		// Json数据
							// 注意：将返回数据转成字符串中文可能会乱码。
							String retJsonStr = new String(retJson);
							System.out.println("RetJson:" + retJsonStr);
							
							// Gson returns null for an empty body, which the check below treats as
							// no ad; resData is overwritten even then.
							final DSPResponseData ad = gson.fromJson(retJsonStr, DSPResponseData.class);
							resData = ad;
							
							// 若返回数据为空，则不添加广告图片和关闭按钮
							if (null == ad
									|| ad.equals("")) {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										((ViewGroup) rootView).removeView(layout);
									}
								});
								// Returning here skips both image downloads.
								return;
							} 
							
							final String img = ad.getImg();
							// Both images download on this worker thread before switching to the
							// UI thread; only the ad image decides whether anything is shown.
							final Bitmap bitmap = getBitmap(img);
							
							String closeImgUrl = confMap.get("rootUrl") + confMap.get("closeBtnUrl");
							final Bitmap closeBitmap = getBitmap(closeImgUrl);

							// A null image URL or a failed download removes the overlay.
							activity.runOnUiThread(new Runnable() {
								public void run() {
									// 若获取的广告图片为空，则移除装载广告图片的布局
									if (null == bitmap) {
										((ViewGroup) rootView).removeView(layout);
									}
									else {
										// 隐藏等待动画
										layout.removeView(bar);
										// 配置参数
										RelativeLayout.LayoutParams imgLayoutLp = new RelativeLayout.LayoutParams(finalAdWidth, finalAdHeight);
										
										// 创建生成广告图片的ImageView
										ImageView imgView = new ImageView(activity);
										imgView.setLayoutParams(imgLayoutLp);     // 设置图片布局参数
										imgView.setScaleType(ImageView.ScaleType.FIT_XY);  // 设置ImageView填充类型
										// Alpha 0, so the view background is fully transparent.
										imgView.setBackgroundColor(0x00FFFFFF);
										imgView.setImageBitmap(bitmap);  // 设置图片源
										imgView.setOnClickListener(new OnClickListener() { // 设置ImageView监听事件
											public void onClick(View v) {
												// Reads this ad's own response.
												String targetUrl = ad.getTargeturl(); // 得到跳转的URL
												if (null == targetUrl || "".equals(targetUrl)) {
													return;
												}
												
												// 判断是否含有Http：//
												Uri uri = Uri.parse(targetUrl);
												String scheme = uri.getScheme();
												if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
													uri = Uri.parse("http://" + targetUrl);
												}
												Intent itn = new Intent(Intent.ACTION_VIEW, uri);
												activity.startActivity(itn);
											}
										});

										// 将ImageView添加到装载广告图片的布局中
										layout.addView(imgView);
										layout.bringChildToFront(imgView);

										// 创建关闭按钮布局配置参数
										RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(
												40, 40);
										if (2 == viewFlag) {
											closeLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
										}
										
										// 以关闭按钮图片作为背景，生成关闭按钮
										Button btn = new Button(activity);
										btn.setBackgroundDrawable(new BitmapDrawable(closeBitmap));
										btn.setLayoutParams(closeLayout);

										// 设置关闭按钮的监听事件
										btn.setOnClickListener(new OnClickListener() {
											public void onClick(View v) {
												// 直接移除装载广告图片的布局即可
												((ViewGroup) rootView).removeView(layout);
											}
										});
										// 将关闭按钮添加到装载广告图片的布局中
										layout.addView(btn);
									}
								}
							});
						}
						// 请求失败时，移除装载广告图片的布局
						else {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									((ViewGroup) rootView).removeView(layout);
								}
							});
						}

					} catch (Exception e) {
						// Failures are logged and remove the overlay with its spinner.
						e.printStackTrace();
						System.out.println("RetJson:" + e.toString());
						activity.runOnUiThread(new Runnable() {
							public void run() {
								((ViewGroup) rootView).removeView(layout);
							}
						});
					}
				}
			}).start();
        }
	}

}
