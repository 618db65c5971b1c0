/*
 * Static helpers that read device and app facts through the application context from
 * AppUtils.getInstance().getApp(). Package details come from PackageManager, phone identifiers
 * from TelephonyManager, and build fields from Build. Most lookups catch their exceptions and
 * return a fixed default such as "", 0 or null. getIMEI falls back to getDeviceId, which hashes
 * getDeviceType along with other build fields. getAddresses posts to a fixed HTTP endpoint through
 * getResult and trims the reply down to its region fields.
 */
package com.priladex.java.commonutil.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    /**
     * 获取应用的版本号 VersionName
     */
    public static String getVersion() {
        // Same lookup as getVersionName; any failure, including a missing package, prints the
        // trace and yields "".
        try {
            PackageManager manager = AppUtils.getInstance().getApp().getPackageManager();
            PackageInfo info = manager.getPackageInfo(AppUtils.getInstance().getApp().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取 设备IMEI码
     */
    public static String getIMEI() {
        String imei = "310260000000000";
        // imei starts as a fixed 15-digit fallback; if the TelephonyManager call throws, for
        // example a SecurityException without phone-state permission, the catch leaves that
        // fallback in place.
        try {
            TelephonyManager tm = (TelephonyManager) AppUtils.getInstance().getApp().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                // A null or empty telephony ID is replaced by the UUID string from getDeviceId, so
                // callers may receive either a 15-digit form or a 36-character UUID string.
                imei = getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    return "310260000000000";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * 获取 设备UUID码
     */
    public static String getDeviceId() {
        // Builds "35" followed by thirteen single digits, each the length mod 10 of one build
        // field, so the string is always 15 characters; a BRAND of "google" (length 6) contributes
        // the digit 6. Because getDeviceType is one of the inputs, changing what it returns
        // changes every derived ID.
        String imei, serial;
        //拼装imei号
        imei = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                getDeviceType().length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10; //13 digits
        //Android 8+ 需要 READ_PHONE_STATE 权限才能读取序列号
        try {
            // Default serial: on Android 8+ without READ_PHONE_STATE it stays "serial", so the
            // UUID then varies only with the build-field digits; anything thrown while reading the
            // serial also resets it to this value.
            serial = "serial";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ActivityCompat.checkSelfPermission(AppUtils.getInstance().getApp(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }
        } catch (Exception exception) {
            serial = "serial";
        }

        // Each int hash code is widened to long and becomes one half of the UUID, most significant
        // then least, so the same build fields and serial always give the same string.
        return new UUID(imei.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 获取 国际移动用户识别码
     */
    public static String getIMSI() {
        // Unlike getIMEI, this lookup has no try/catch, so an exception from getSubscriberId
        // reaches the caller; a null subscriber ID becomes the fixed 15-digit fallback, and the
        // value is logged.
        TelephonyManager tm = (TelephonyManager) AppUtils.getInstance().getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        if (imsi == null) {
            imsi = "310260000000000";//正常的imsi 15位数字
        }
        Log.d("DeviceInfo", "imsi:" + imsi);
        return imsi;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * 获取渠道值
     */
    public static String getChannel() {
        String value = "";
        try {
            PackageManager pm = AppUtils.getInstance().getApp().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(AppUtils.getInstance().getApp().getPackageName(),
                    PackageManager.GET_META_DATA);
            // Reads the channel entry from the application meta-data. Returns "" if the package
            // lookup fails or the application has no meta-data.
            if (appInfo.metaData != null) value = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取系统版本号
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取版本号：int
     */
    public static int getVersionCode() {
        // 0 signals failure; versionCode is read from the same package info that getVersionName
        // uses.
        int verCode = 0;
        try {
            verCode = AppUtils.getInstance().getApp().getPackageManager()
                    .getPackageInfo(AppUtils.getInstance().getApp().getPackageName(), 0)
                    .versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 获取版本号
     */
    public static String getVersionName() {
        String verName = "";
        try {
            verName = AppUtils.getInstance().getApp().getPackageManager()
                    .getPackageInfo(AppUtils.getInstance().getApp().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    // 获取ip地址
    public static String getLocalIPAddress() {
        // Returns the first non-loopback address in the order the platform enumerates interfaces,
        // which may be IPv4 or IPv6; null means none was found or enumeration failed.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("Error", ex.toString());
        }
        return null;
    }

    /**
     * Returns null if the request failed, or the raw reply if the markers are missing; otherwise
     * the region fields joined by commas. For example, "pro":"A","city":"B","region":"C","addr":…
     * is cut before ,"addr, its quotes are removed and then its labels, giving A,B,C.
     */
    public static String getAddresses(String content, String encodingString) {
        // 这里调用pconline的接口
        String urlStr = "http://whois.pconline.sscom.cn/ipJson.jsp";
        // 取得IP所在的省市区信息
        String returnStr = getResult(urlStr, content, encodingString);
        if (returnStr != null) {
            // 处理返回的省市区信息
            int start = returnStr.indexOf("\"pro");
            int end = returnStr.indexOf(",\"addr");
            // start must be above 0, so a reply that begins exactly with the marker is returned
            // unchanged.
            if (start > 0 && end > 0 && end > start) {
                returnStr = returnStr.substring(start, end);
                returnStr = returnStr.replaceAll("\"", "");
                returnStr = returnStr.replace("pro:", "").replace("city:", "").replace("region:", "");
            }
        }
        return returnStr;
    }

    /**
     * POSTs content with 2-second connect and read timeouts and returns the reply decoded with
     * encoding, its lines joined with no separator; any IOException, including a timeout or an
     * unsupported encoding name, yields null.
     */
    private static String getResult(String urlStr, String content, String encoding) {
        URL url = null;
        HttpURLConnection connection = null;
        try {
            url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();// 新建连接实例
            connection.setConnectTimeout(2000);// 设置连接超时时间，单位毫秒
            connection.setReadTimeout(2000);// 设置读取数据超时时间，单位毫秒
            connection.setDoOutput(true);// 是否打开输出流 true|false
            connection.setDoInput(true);// 是否打开输入流true|false
            connection.setRequestMethod("POST");// 提交方法POST|GET
            connection.setUseCaches(false);// 是否缓存true|false
            connection.connect();// 打开连接端口
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());// 打开输出流往对端服务器写数据
            // writeBytes keeps only the low byte of each char, so content arrives intact only when
            // it is plain ASCII, such as an already URL-encoded form.
            out.writeBytes(content);// 写数据,也就是提交你的表单 name=xxx&pwd=xxx
            out.flush();// 刷新
            out.close();// 关闭输出流
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), encoding));// 往对端写完数据对端服务器返回数据
            // ,以BufferedReader流来读取
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();// 关闭连接
            }
        }
        return null;
    }

    /**
     * 是否是平板
     *
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        // Masks out the screen-size bits; the size constants rise from SMALL to XLARGE, so LARGE
        // and XLARGE give true and a NORMAL phone screen gives false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Overwritten at the start of every getSystemLanguage call before it is read.
     */
    private static Locale locale;

    /**
     * 获取设备系统语言
     *
     * @return 国家地区
     */
    public static String getSystemLanguage() {
        // API 24+ keeps a locale list whose first entry is the primary locale; older versions
        // expose a single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            locale = AppUtils.getInstance().getApp().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = AppUtils.getInstance().getApp().getResources().getConfiguration().locale;
        }

        // Locale.getScript returns "" rather than null when no script is set, so on API 21+ this
        // branch runs for every locale and only Hant or Hans replace the country. zh with script
        // Hant and country HK gives "zh-TW", en_US gives "en-US", and a locale with no country
        // gives "en-".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && null != locale.getScript()) {
            String countryName = locale.getCountry();
            if (locale.getScript().equals("Hant")) {
                countryName = "TW";
            } else if (locale.getScript().equals("Hans")) {
                countryName = "CN";
            }
            // 新的语言+国家名称
            return locale.getLanguage() + "-" + countryName;
        }
        // 新的语言+国家名称
        return locale.getLanguage() + "-" + locale.getCountry();
    }

}
