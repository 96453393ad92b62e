/*
 * Records one supported SDK as a package name and three strings whose names match the class-name
 * fields of MobileConfig, plus a default flag, for Java serialization.
 */
package com.cylalix.audio.manage.model;

import java.io.Serializable;

public class SdkBean implements Serializable{

	/**
	 * 存放支持的SDK的信息
	 */
	private static final long serialVersionUID = -6439362076767331133L;
	
	private String packName;//包名
	
	private String target;
	
	private String config;
	
	private String mobileConfig;

	/**
	 * Neither constructor sets this flag, so setDefaultSDK is the only way to mark a bean as the
	 * default.
	 */
	private boolean defaultSDK = false;
	
	
	/**
	 * Leaves every string null; the fields are then filled through the setters.
	 */
	public SdkBean(){
		
	}
	
	public SdkBean(String packName, String target, String config,
			String mobileConfig) {
		super();
		this.packName = packName;
		this.target = target;
		this.config = config;
		this.mobileConfig = mobileConfig;
	}

	public String getConfig() {
		return config;
	}

	public String getMobileConfig() {
		return mobileConfig;
	}

	public String getPackName() {
		return packName;
	}

	public String getTarget() {
		return target;
	}

	public boolean isDefaultSDK() {
		return defaultSDK;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public void setDefaultSDK(boolean defaultSDK) {
		this.defaultSDK = defaultSDK;
	}

	public void setMobileConfig(String mobileConfig) {
		this.mobileConfig = mobileConfig;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}


	public void setTarget(String target) {
		this.target = target;
	}
}
