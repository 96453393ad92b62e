/*
 * Holds one device's audio settings as strings, along with three class-name strings and a
 * default-SDK flag, and can be saved through Java serialization. Almost every getter returns its
 * field unchanged. The exception is getPreLength, which raises PreLength to at least 10 and stores
 * the raised value back in the field. Most fields are public, so code that reads them directly
 * skips that clamp and sees whatever was last stored.
 */
package com.cylalix.audio.manage.model;

import java.io.Serializable;

public class MobileConfig implements Serializable {

	/**
	 * Keep this fixed so that instances serialized earlier still deserialize after the class
	 * changes.
	 */
	private static final long serialVersionUID = 1010403841977757401L;

	public String deviceType;//连接方式

	public String factory;//厂商

	public String model;//型号

	public String MinAmplitude;//波密门限

	public String PCMBuffer;

	public String SampleRate;

	public String ResponseDelayFir;

	public String Timeout;

	public String PlayDelay;

	public String InitTrackArgs;

	public String _support_3675_only;

	public String MaxAmplitude;

	public String ResponseDelay;

	public String ResponsePreLength;

	public String PreLength;

	public String EndLength;

	/**
	 * Baudrate is the only numeric setting and stays 0 until it is set; every other setting is a
	 * String that may be null.
	 */
	public int Baudrate;
	
	public String immediate;

	private String targetClass;//目标类
	
	private String configClass;//config类
	
	private String mobileConfigClass;
	
	/**
	 * Stays false until setDefaultSDK is called.
	 */
	private boolean defaultSDK;

	public int getBaudrate() {
		return Baudrate;
	}

	public String getConfigClass() {
		return configClass;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getEndLength() {
		return EndLength;
	}

	public String getFactory() {
		return factory;
	}
	
	public String getImmediate() {
		return immediate;
	}

	public String getInitTrackArgs() {
		return InitTrackArgs;
	}

	public String getMaxAmplitude() {
		return MaxAmplitude;
	}

	public String getMinAmplitude() {
		return MinAmplitude;
	}

	public String getMobileConfigClass() {
		return mobileConfigClass;
	}

	public String getModel() {
		return model;
	}

	public String getPCMBuffer() {
		return PCMBuffer;
	}

	public String getPlayDelay() {
		return PlayDelay;
	}

	/**
	 * This getter can change the object. It parses PreLength, and if the number is below 10 it
	 * overwrites the field with "10", so later direct reads of the field and toString also see the
	 * clamped value. For example, "5" or "-3" returns "10", while "25" comes back unchanged. A
	 * null or non-numeric value makes Integer.valueOf throw NumberFormatException, which the empty
	 * catch swallows, so such a value is returned as it is.
	 */
	public String getPreLength() {
		try {
			int preLength = Integer.valueOf(PreLength);
			if (preLength < 10) {
				// The clamped value replaces the stored one, so the raise happens only once and
				// stays in effect.
				PreLength = "10";
			}
		} catch (Exception exception) {
			
		}
		
		return PreLength;
	}

	public String getResponseDelay() {
		return ResponseDelay;
	}

	public String getResponseDelayFir() {
		return ResponseDelayFir;
	}

	public String getResponsePreLength() {
		return ResponsePreLength;
	}

	public String getSampleRate() {
		return SampleRate;
	}

	public String getTargetClass() {
		return targetClass;
	}

	public String getTimeout() {
		return Timeout;
	}

	public String get_support_3675_only() {
		return _support_3675_only;
	}

	public boolean isDefaultSDK() {
		return defaultSDK;
	}

	/**
	 * Setter parameters start in lower case, while the fields they assign keep their capitalised
	 * names.
	 */
	public void setBaudrate(int baudrate) {
		Baudrate = baudrate;
	}

	public void setConfigClass(String configClasss) {
		this.configClass = configClasss;
	}


	public void setDefaultSDK(boolean defaultSDK) {
		this.defaultSDK = defaultSDK;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setEndLength(String endLength) {
		EndLength = endLength;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public void setImmediate(String immediate) {
		this.immediate = immediate;
	}
	
	public void setInitTrackArgs(String initTrackArgs) {
		InitTrackArgs = initTrackArgs;
	}

	public void setMaxAmplitude(String maxAmplitude) {
		MaxAmplitude = maxAmplitude;
	}

	public void setMinAmplitude(String minAmplitude) {
		MinAmplitude = minAmplitude;
	}

	public void setMobileConfigClass(String mobileConfigClasss) {
		this.mobileConfigClass = mobileConfigClasss;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setPCMBuffer(String pCMBuffer) {
		PCMBuffer = pCMBuffer;
	}

	public void setPlayDelay(String playDelay) {
		PlayDelay = playDelay;
	}

	public void setPreLength(String preLength) {
		PreLength = preLength;
	}

	public void setResponseDelay(String responseDelay) {
		ResponseDelay = responseDelay;
	}

	public void setResponseDelayFir(String responseDelayFir) {
		ResponseDelayFir = responseDelayFir;
	}

	public void setResponsePreLength(String responsePreLength) {
		ResponsePreLength = responsePreLength;
	}

	public void setSampleRate(String sampleRate) {
		SampleRate = sampleRate;
	}

	public void setTargetClass(String targetClasss) {
		this.targetClass = targetClasss;
	}

	public void setTimeout(String timeout) {
		Timeout = timeout;
	}

	public void set_support_3675_only(String _support_3675_only) {
		this._support_3675_only = _support_3675_only;
	}

	/**
	 * Reads PreLength straight from the field, so it shows the raw value unless getPreLength has
	 * already clamped it.
	 */
	@Override
	public String toString() {
		return "MobileConfig [deviceType=" + deviceType + ", factory="
				+ factory + ", model=" + model + ", MinAmplitude="
				+ MinAmplitude + ", PCMBuffer=" + PCMBuffer + ", SampleRate="
				+ SampleRate + ", ResponseDelayFir=" + ResponseDelayFir
				+ ", Timeout=" + Timeout + ", PlayDelay=" + PlayDelay
				+ ", InitTrackArgs=" + InitTrackArgs + ", _support_3675_only="
				+ _support_3675_only + ", MaxAmplitude=" + MaxAmplitude
				+ ", ResponseDelay=" + ResponseDelay + ", ResponsePreLength="
				+ ResponsePreLength + ", PreLength=" + PreLength
				+ ", EndLength=" + EndLength + ", Baudrate=" + Baudrate
				+ ", immediate=" + immediate + ", targetClass=" + targetClass + ", configClass=" + configClass + ", mobileConfigClass=" + mobileConfigClass
				+ ", defaultSDK=" + defaultSDK + "]";
	}

	
}
