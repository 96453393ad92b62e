/*
 * Maps vendor names, compared exactly against Build.MANUFACTURER, to eight-character binary code
 * strings that DeviceInfoUtil reads in base 2 and turns into hex.
 */
package com.veltefen.wfty.util;

/**
 * SE厂商名称与对应编码的枚举类
 */
public enum VelteFenSEEnum {
    SHENGTENGPOS("Centerm", "10000000"),
    LIANDIPOS("LANDI", "10000001"),
    HZRPOS("BROADCOM", "10000010"),
    WANGPOS("weipass", "10000101"),
    SUNMI("SUNMI","10000110"),

    SAMSUNG("samsung", "01000000"),
    VIVO("vivo", "01000001"),
    HUAWEI("HUAWEI", "01000010"),
    ZTE("ZTE", "01000011"),
    OPPO("oppo", "01000100"),
    LG("LGE", "01000101"),
    HTC("HTC", "01010111"),
    Coolpad("Coolpad", "01001010"),
    CMCC("CMDC", "01110001"),
    HUIYINGPOS("wizarPOS","10001001"),

    /**
     * Used by DeviceInfoUtil whenever no other name matches.
     */
    Other("Other", "01111111");

    /**
     * Compared with equals, so it must match the manufacturer string exactly, including case.
     */
    private final String vendorName;
    private final String seCode;

     VelteFenSEEnum(String vendorName, String seCode) {
         this.vendorName = vendorName;
         this.seCode = seCode;
    }

    public String getName() {
        return vendorName;
    }

    public String getValue() {
        return seCode;
    }
}
