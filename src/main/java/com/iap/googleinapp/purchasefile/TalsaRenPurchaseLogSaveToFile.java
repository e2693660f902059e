/*
 * Helpers for the purchase log. They build the day's file name and today's date prefix, format one
 * purchase record as a line of text, append text to a file, read a file back in full, and upload a
 * file as a multipart POST to PURCHASE_LOG_FILE. Every method is static and none uses the context
 * passed in, so the lazily created instance from getInsatnce holds nothing.
 */
package com.iap.googleinapp.purchasefile;

import android.content.Context;
import android.util.Log;

import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

public class TalsaRenPurchaseLogSaveToFile {

	public static TalsaRenPurchaseLogSaveToFile insatance;
	private static final String TAG = "uploadFile";
	/**
	 * 100 000 ms, used for both the connect and the read timeout, so a stalled upload can hold its
	 * thread for up to 100 seconds at each stage.
	 */
	private static final int TIME_OUT = 100 * 1000; // 超时时间
	private static final String CHARSET = "utf-8"; // 设置编码

	public TalsaRenPurchaseLogSaveToFile(Context context) {
	}

	public static synchronized TalsaRenPurchaseLogSaveToFile getInsatnce(
			Context context) {
		if (insatance == null)
			insatance = new TalsaRenPurchaseLogSaveToFile(context);
		return insatance;
	}

	// 获取今天的日期
	public static String checkTodayDate() {
		// Year, month and day are joined with no zero padding, so month 3 and day 5 give the year
		// followed by "35". createFileName starts with the same digits, which is what lets the
		// Manager compare them.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		String todayDate = "" + cal.get(Calendar.YEAR)
				+ (cal.get(Calendar.MONTH) + 1) + cal.get(Calendar.DATE);
		return todayDate;
	}

	// 我的文件名格式
	public static StringBuilder createFileName(Context context) {
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		String year = cal.get(Calendar.YEAR) + "";
		String month = (cal.get(Calendar.MONTH) + 1) + "";
		String day = cal.get(Calendar.DATE) + "";
		// The result has the form <date>_<GAME_ID>_.log. The Manager splits at the first
		// underscore to get the date back, which works because the date digits contain no
		// underscore.
		StringBuilder sbuilder = new StringBuilder(year + month + day + "_"
				+ TalsaRenStaticParameter.GAME_ID + "_" + ".log");
		return sbuilder;
	}

	// 获取支付信息的model
	public static String readStrFromGooglePlayConsume(Context context,
			String pay_ext,
			String pay_amount,
			String pay_currency,
			String server_id,
			String item,
			String package_name,
			String orderId,
			String token) {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		StringBuilder sb = new StringBuilder();
		sb.append(year);
		sb.append("年" + month);
		sb.append("月" + date);
		sb.append("日" + hour);
		sb.append("时" + minute);
		sb.append("分" + second);
		sb.append("秒");
		TalsaRenLogUtil.i(TAG, "存入文件时间：" + sb);

		// Each record is one line ending in "\n", so appended records stay on separate lines. Null
		// arguments appear as the text "null".
		StringBuilder stringBuilder = new StringBuilder("googleplayconsume:" + sb
				+ "  " +
				"product_id:" + TalsaRenStaticParameter.GAME_ID + " ; " +
				"union_id:" + TalsaRenStaticParameter.UNION_ID + " ; " +
				"child_union_id:" + TalsaRenStaticParameter.UNION_SUB_ID + " ; " +
				"game_code:" + TalsaRenStaticParameter.GAMECODE + " ; " +
				"v:" + TalsaRenVersion.SDK_VERSION + " ; " +
				"sign:" + TalsaRenStaticParameter.LOGIN_AUTH_TOKEN + " ; " +
				"cid：" + "13" + " ; " +
				"pay_ext：" + pay_ext + " ; " +
				"pay_amount:" + pay_amount + " ; " +
				"pay_currency:" + pay_currency + " ; " +
				"server_id:" + server_id + " ; " +
				"item:" + item + " ; " +
				"package_name:" + package_name + " ; " +
				"orderId:" + orderId + " ; " +
				"token:" + token + " ; " +
				"\n");
		return stringBuilder.toString();
	}

	// 写入文件
	public static boolean saveToFile(Context context, String str, File file) {
		// Returns true only when both the write and the close finish without an exception.
		// Otherwise the exception is passed to TalsaRenExceptionUtil and false is returned.
		boolean saved = false;
		try {
			// 以追加模式写入
			FileOutputStream fos = new FileOutputStream(file, true);
			// getBytes uses the platform default charset, which is the same charset
			// getInfoFromFile uses to decode.
			fos.write(str.getBytes());
			fos.close();
			saved = true;
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
		return saved;
	}

	// 读取文件内容
	public static String getInfoFromFile(Context context, File file) {
		// Returns "" when the file cannot be opened or read, so an empty result does not tell a
		// missing file apart from an empty one.
		String str = "";
		try {
			FileInputStream fs = new FileInputStream(file);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fs.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			byte[] data = outStream.toByteArray();
			// The whole file is held in memory, and its size grows with every record appended
			// during the day.
			str = new String(data);
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
		return str;
	}

	/**
	 * Returns the response body on HTTP 200. It returns null for any other status, for a null
	 * file, or when an exception is caught.
	 */
	public static String sendFile(Context context, File file) {
		String result = null;
		TalsaRenLogUtil.i(TAG, "sendFile begin");
		try {
			URL url = new URL(
					TalsaRenURLMessage.PURCHASE_LOG_FILE);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
			conn.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + BOUNDARY);
			/** 当文件不为空，把文件包装并且上传 */
			if (file != null) {
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				StringBuffer sb = new StringBuffer();
				// The body opens with "--" plus the boundary. The part headers follow, ending in
				// an empty line, and then the raw file bytes.
				sb.append("--"); // 必须多两道线
				sb.append(BOUNDARY);
				sb.append("\r\n");
				/**
				 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 filename是文件的名字，包含后缀名的
				 * 比如:abc.png
				 */
				sb.append("Content-Disposition: form-data; name=\"purchase_log_file");
				sb.append("\"; filename=\"" + file.getName() + "\""
						+ "\r\n");
				sb.append("Content-Type: application/octet-stream; charset="
						+ CHARSET);
				sb.append("\r\n");
				sb.append("\r\n");
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);

				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();
				// The CRLF ends the file data, and "--" plus the boundary plus "--" closes the
				// only part.
				dos.write("\r\n".getBytes());
				byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
				dos.write(end_data);
				dos.flush();
				/**
				 * 获取响应码 200=成功 当响应成功，获取响应的流
				 */
				int res = conn.getResponseCode();
				Log.e(TAG, "response code:" + res);
				if (res == HttpURLConnection.HTTP_OK) {
					Log.e(TAG, "request success");
					InputStream input = conn.getInputStream();
					StringBuffer responseText = new StringBuffer();
					int ch;
					// Each byte becomes one char with no charset decoding, so a non-ASCII reply is
					// not rebuilt as UTF-8 text.
					while ((ch = input.read()) != -1) {
						responseText.append((char) ch);
					}
					result = responseText.toString();
					Log.e(TAG, "result : " + result);
				} else {
					Log.e(TAG, "request error");
				}
			} else {
				TalsaRenLogUtil.i(TAG, "file is NULL");
			}

		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
		return result;
	}

}
