/*
 * Builds a device code by joining three parts: a hex vendor code from matching Build.MANUFACTURER
 * against VelteFenSEEnum, a six-digit hex count of seconds into the current half-year, and a
 * hardware ID padded with a repeating "fab" pattern. getDeviceCode calls the three in that order.
 * Every method is static and works only from its arguments, the platform and the clock.
 */
package com.veltefen.wfty.util;

import static com.veltefen.wfty.util.VelteFenSEEnum.*;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Calendar;

/**
 * 终端设备码的获取工具类
 */
public class DeviceInfoUtil {
    private static String cache = "";


    /**
     * 返回厂商码的16进制字符串
     */
    public static String getManufacturerCode() {
        // The match is exact and case-sensitive; any name not listed falls through to Other.
        String MANUFACTURER = Build.MANUFACTURER;
        String code;

        // 获取到的字符串要跟那些定义好的相同
        if (MANUFACTURER.equals(HUIYINGPOS.getName())) {
            code = HUIYINGPOS.getValue();
        } else if (MANUFACTURER.equals(WANGPOS.getName())) {
            code = WANGPOS.getValue();
        } else if(MANUFACTURER.equals(SHENGTENGPOS.getName())) {
            code = SHENGTENGPOS.getValue();
        } else if(MANUFACTURER.equals(LIANDIPOS.getName())) {
            code = LIANDIPOS.getValue();
        } else if(MANUFACTURER.equals(SUNMI.getName())) {
            code = SUNMI.getValue();
        } else if (MANUFACTURER.equals(SAMSUNG.getName())) {
            code = SAMSUNG.getValue();
        } else if (MANUFACTURER.equals(VIVO.getName())) {
            code = VIVO.getValue();
        } else if (MANUFACTURER.equals(HUAWEI.getName())) {
            code = HUAWEI.getValue();
        } else if (MANUFACTURER.equals(ZTE.getName())) {
            code = ZTE.getValue();
        } else if (MANUFACTURER.equals(OPPO.getName())) {
            code = OPPO.getValue();
        } else if (MANUFACTURER.equals(LG.getName())) {
            code = LG.getValue();
        } else if (MANUFACTURER.equals(HTC.getName())) {
            code = HTC.getValue();
        } else if (MANUFACTURER.equals(Coolpad.getName())) {
            code = Coolpad.getValue();

        } else if (MANUFACTURER.equals(CMCC.getName())) {
            code = CMCC.getValue();
        } else if (MANUFACTURER.equals(HZRPOS.getName())) {
            code = HZRPOS.getValue();
        }

        else {
            code = Other.getValue();
        }

        // The code is read as binary, then written in hex, e.g. "10000101" gives 133, then "85".
        // Every enum code has one of its top two bits set, so the result always has two hex
        // digits.
        int i = Integer.parseInt(code, 2);
        code = Integer.toHexString(i);

        return code;
    }

    /**
     * 返回距本半年开始的秒数(除1月1日和7月1日外加一天)的6位16进制字符串
     */
    public static String getDayCode() {
        // Uses the default time zone, so the same instant can give different codes on devices set
        // to different zones.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        // 上半年
        Calendar up = Calendar.getInstance();
        // 下半年
        Calendar down = Calendar.getInstance();
        int diffSec = 0;

        // 上半年
        if(month < 7) {

            // Example: Jan 2 00:00:30 is 86430 s after Jan 1 00:00, plus 86400 gives 172830.
            up.set(year,Calendar.JANUARY,1,0,0,0);
            // 加一天
            diffSec = (int) (86400L + (calendar.getTimeInMillis() - up.getTimeInMillis()) / 1000);
            // 一月的，到1月1号刚好是86400，到1月2号就是172800
            if(month == 1 && day == 1) {
                // On the first day no day is added, so Jan 1 23:59:59 gives 86399 and Jan 2
                // 00:00:00 jumps to 172800; values 86400 to 172799 never occur.
                diffSec = (int) ((calendar.getTimeInMillis() - up.getTimeInMillis()) / 1000);
            }
        } else {
            // 下半年始时间
            down.set(year,Calendar.JULY,1,0,0,0);
            // Same rule from July 1. The largest value, at the end of Dec 31, is 184 days plus
            // one, 15984000 s, which is below 16^6, so it fits in six hex digits.
            diffSec = (int) (86400L + (calendar.getTimeInMillis() - down.getTimeInMillis()) / 1000);

            if(month == 7 && day == 1) {
                diffSec = (int) ((calendar.getTimeInMillis() - down.getTimeInMillis()) / 1000);
            }
        }
        // Example: 43200 gives "a8c0", which is zero-padded to "00a8c0"; a value that already has
        // six digits gets no padding.
        String hexString = Integer.toHexString(diffSec);
        int length = 6 - hexString.length();
        StringBuilder builder = new StringBuilder();
        for(int i= 0;i<length ; i++) {
            builder.append("0");
        }

        hexString = builder.append(hexString).toString();

        return hexString;
    }

    /**
     * 硬件ID
     * 依次取IMEI、MAC地址或当前时间戳中的一种,再用fab补齐
     */
    // 设计为返回一个定长字符串
    public static String getHardwareId(Context context) {
        StringBuilder builder = new StringBuilder();

        // Needs the platform permissions for the device ID and Wi-Fi info; without them these
        // platform calls can throw a SecurityException.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();

        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress =  mWifiManager.getConnectionInfo().getMacAddress();
        // Removing the colons turns a six-byte address into 12 hex characters.
        if (macAddress != null) macAddress = macAddress.replaceAll(":","");

        String sn = Build.SERIAL;

        // 长度默认是17位,不够补fab
        int len = 17;

        // The IMEI is used first, then the MAC, then the current time; a null or empty value moves
        // on to the next source.
        if ("".equals(imei) || imei == null) {
            if ("".equals(macAddress) || macAddress == null) {
                // 直接用时间戳
                builder.append(System.currentTimeMillis());
                // 补4个字符
                len = 4;
            } else {
                builder.append(macAddress);   // 6个byte 12个字符
                // A 12-character MAC leaves 5, padded as "fabfa", giving 17 characters.
                len = 17 - macAddress.length();
            }
        } else {
            builder.append(imei);
            // A 15-digit IMEI leaves 2, padded as "fa". An ID longer than 17 gives a negative
            // length, which adds no padding and does not truncate.
            len = 17 - imei.length();
        }

        return builder.append(buildFabPadding(len)).toString();
    }

    /**
     * 生成一个定长的fab字符串
     */
    private static String buildFabPadding(int length) {
        // Example: 5 gives one "fab" plus "fa"; 0 or any negative length gives "", since the loop
        // does not run and a negative remainder matches neither branch.
        int len = length / 3;
        int other = length % 3;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append("fab");
        }
        if (other == 1) {
            builder.append("f");
        } else if (other == 2) {
            builder.append("fa");
        }
        return builder.toString();
    }

    /**
     * 生成设备指纹,包括厂商码,日期码和硬件ID
     */
    public static String getDeviceCode(Context context) {
        // With a hardware ID of at most 17 characters, the result is 2 + 6 + 17 = 25 characters.
        return DeviceInfoUtil.getManufacturerCode() + DeviceInfoUtil.getDayCode() + DeviceInfoUtil.getHardwareId(context);
    }
}
