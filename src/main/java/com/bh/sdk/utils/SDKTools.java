package com.bh.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bh.sdk.UnionSDKInterface;
import com.talsaren.android.TalsaRenUtil;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Device, app and settings helpers of the union SDK. Every String getter answers "" when the value
 * cannot be read, so the result can go straight into a request.
 */
public class SDKTools {
	private static final String TAG = "UnionSDKLog";
	/** SharedPreferences file of the once-per-event breakpoint flags. */
	private static final String PREFS_NAME = "LTUnionSDK";

	public static void logd(String msg) {
		Log.d(TAG, msg);
	}

	// ---------------------------- 应用与配置 ----------------------------

	/**
	 * 渠道码cpsid: the setting CPSID of the union settings (UnionSDKInterface.getSDKParams), "" without a context.
	 */
	public static String GetCPSID(Context context) {
		return context == null ? "" : UnionSDKInterface.getInstance().getSDKParams().getString("CPSID");
	}

	public static String GetVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * An asset of key=value lines (UTF-8), or null when it is missing or unreadable. "${SERVER_URL}"
	 * in a value stands for TalsaRenURLMessage.SERVER_URL, the one server setting.
	 */
	public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			Properties properties = new Properties();
			properties.load(new InputStreamReader(in, "UTF-8"));
			Map<String, String> map = new HashMap<String, String>();
			for (String key : properties.stringPropertyNames()) {
				map.put(key, properties.getProperty(key).replace("${SERVER_URL}", TalsaRenURLMessage.SERVER_URL));
			}
			return map;
		} catch (Exception e) {
			logd("getAssetPropConfig: " + fileName + " " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The manifest's application meta-data value as text (numbers included), or "".
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null || info.metaData.get(key) == null) {
				return "";
			}
			return String.valueOf(info.metaData.get(key));
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean getSharedPreferences(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public static void putSharedPreferences(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * @return true when the server's version is newer than the installed one, comparing the
	 *         dot-separated parts as numbers ("1.10" is newer than "1.9"). An empty server version
	 *         never asks for an update.
	 */
	public static boolean CompareVersion(String installed, String server) {
		if (server == null || server.trim().isEmpty()) {
			return false;
		}
		String[] local = (installed == null ? "" : installed.trim()).split("\\.");
		String[] remote = server.trim().split("\\.");
		int n = Math.max(local.length, remote.length);
		for (int i = 0; i < n; i++) {
			long l = i < local.length ? versionPart(local[i]) : 0;
			long r = i < remote.length ? versionPart(remote[i]) : 0;
			if (r != l) {
				return r > l;
			}
		}
		return false;
	}

	/** The leading digits of a version part ("3b" gives 3, "" gives 0). */
	private static long versionPart(String part) {
		int end = 0;
		while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
	}

	public static String GetTime(Context context) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	// ---------------------------- 网络 ----------------------------

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The active network's type name, e.g. "WIFI" or "MOBILE". */
	public static String getNetType(Context context) {
		return TalsaRenUtil.getLocalNetwordTypeName(context);
	}

	/** The device's first IPv4 address that is not loopback. */
	public static String GetIp(Context context) {
		return TalsaRenUtil.getLocalIpAddress(context);
	}

	public static String getMacAddress(Context context) {
		return TalsaRenUtil.getLocalMacAddress(context);
	}

	// ---------------------------- 设备 ----------------------------

	public static String GetAndroidId(Context context) {
		try {
			String id = TalsaRenUtil.GetAndroidId(context);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** 分辨率, width*height in pixels. */
	public static String getdisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi;
	}

	/** 可用内存, in MB. */
	public static String AvailMemory(Context context) {
		try {
			return memoryInfo(context).availMem / (1024 * 1024) + "";
		} catch (Exception e) {
			return "";
		}
	}

	/** 可用内存, formatted (e.g. "1.50 GB"). */
	public static String getAvailMemory(Context context) {
		try {
			return Formatter.formatFileSize(context, memoryInfo(context).availMem);
		} catch (Exception e) {
			return "";
		}
	}

	/** 内存总大小, formatted. */
	public static String getTotalMemory(Context context) {
		try {
			return Formatter.formatFileSize(context, memoryInfo(context).totalMem);
		} catch (Exception e) {
			return "";
		}
	}

	/** SD卡总容量, in MB. */
	public static String getSDCardMemory() {
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return stat.getBlockCountLong() * stat.getBlockSizeLong() / (1024 * 1024) + "";
		} catch (Exception e) {
			return "";
		}
	}

	/** cpu主频, the kernel's cpuinfo_max_freq of cpu0 (kHz). */
	public static String getMaxCPUFreq() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** CPU类型, from /proc/cpuinfo ("Hardware" or "model name"), else Build.HARDWARE. */
	public static String getCPUName() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Hardware") || line.startsWith("model name")) {
					int i = line.indexOf(':');
					if (i >= 0) {
						return line.substring(i + 1).trim();
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return Build.HARDWARE == null ? "" : Build.HARDWARE;
	}

	public static int getCPUNumber() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** 设备型号 */
	public static String getDeviceType() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	/** 系统版本 */
	public static String getDeviceRelease() {
		return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
	}

	public static String getPhoneManufacturer() {
		return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
	}
}
