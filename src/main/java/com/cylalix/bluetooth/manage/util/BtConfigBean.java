/*
 * Records a connection type together with device type, factory and model strings, can be saved
 * through Java serialization, and has a toString for logging. The last three fields are public and
 * share their names with the first three fields of MobileConfig.
 */
package com.cylalix.bluetooth.manage.util;

import java.io.Serializable;

public class BtConfigBean implements Serializable{

	/**
	 * 蓝牙配置文件
	 */
	private static final long serialVersionUID = -2457127923161651452L;
	
	/**
	 * This is the only private field here, and MobileConfig has no field to match it.
	 */
	private String connType;
	
	public String deviceType;
	
	public String factory;
	
	public String model;
	
	public String getConnType() {
		return connType;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public String getFactory() {
		return factory;
	}
	public String getModel() {
		return model;
	}
	public void setConnType(String connType) {
		this.connType = connType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public void setFactory(String factory) {
		this.factory = factory;
	}
	public void setModel(String model) {
		this.model = model;
	}
	@Override
	public String toString() {
		return "BtConfigBean [connType=" + connType + ", deviceType="
				+ deviceType + ", factory=" + factory + ", model=" + model
				+ "]";
	}
	
	
}
