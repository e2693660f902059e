/*
 * Keeps one table of interface strings per language code, each mapping the integer ids 1 through
 * 14 to text, and returns one string for a language and id. init fills the static map and must run
 * before getString, because the map stays null until then. getString passes the requested code
 * through getLanguage, which sends any code without its own table to the "zh-tw2" table, then
 * looks up the id with an empty string as the default.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;

public class TalsaRenLanguageUtil {
	private final static String TAG = "TalsaRenLanagueUtil";
	/**
	 * Language code to id-to-text table; null until init runs, so an earlier getString call throws
	 * NullPointerException.
	 */
	private static HashMap<String, SparseArray<String>> sLanguageMap;

	/**
	 * Each call replaces the whole map with a new one, so calling it again rebuilds every table
	 * from scratch.
	 */
	public static void init() {
		sLanguageMap = new HashMap<String, SparseArray<String>>();

		SparseArray<String> values = new SparseArray<String>();
		values.put(1, "您確定要關閉儲值頁面嗎?");
		values.put(2, "確定");
		values.put(3, "取消");
		values.put(4, "您確定要退出嗎?");
		values.put(5, "友情提示");
		values.put(6, "獲取商品數據失敗,稍後再試!");
		values.put(7, "分享成功！");
		values.put(8, "退出");
		values.put(9, "是否退出?");
		values.put(10, "是");
		values.put(11, "否");

		values.put(12, "分享失敗");
		values.put(13,"其他帳號登錄");
		values.put(14,"是否刪除");

		sLanguageMap.put("zh-tw5", values);

		// values is not replaced before this block, so "zh-tw5" and "zh-tw2" hold the same
		// SparseArray instance and these puts overwrite each id with identical text.
		values.put(1, "您確定要關閉儲值頁面嗎?");
		values.put(2, "確定");
		values.put(3, "取消");
		values.put(4, "您確定要退出嗎?");
		values.put(5, "友情提示");
		values.put(6, "獲取商品數據失敗,稍後再試!");
		values.put(7, "分享成功！");
		values.put(8, "退出");
		values.put(9, "是否退出?");
		values.put(10, "是");
		values.put(11, "否");

		values.put(12, "分享失敗");
		values.put(13,"其他帳號登錄");
		values.put(14,"是否刪除");

		sLanguageMap.put("zh-tw2", values);

		// Chinese
		values = new SparseArray<String>();

		values.put(1, "您确定要关闭充值页面吗?");
		values.put(2, "确定");
		values.put(3, "取消");
		values.put(4, "您确定要退出吗?");
		values.put(5, "友情提示");
		values.put(6, "获取商品数据失败,稍后再试!");
		values.put(7, "分享成功！");
		values.put(8, "退出");
		values.put(9, "是否退出?");
		values.put(10, "是");
		values.put(11, "否");

		values.put(12, "分享失败");
		values.put(13,"其他账号登录");
		values.put(14,"是否删除");
		// Both codes hold this one instance, so a change to one table also shows under the other.
		sLanguageMap.put("zh-cn", values); // 中文简体
		sLanguageMap.put("zh-sg", values); // 中文新加坡
		// A new array is needed here; reusing the old one would overwrite the Simplified Chinese
		// text that "zh-cn" and "zh-sg" still point to.
		values = new SparseArray<String>();

		// Vietnamese
		values.put(1, "Bạn có chắc bạn muốn đóng trang nạp tiền?");
		values.put(2, "xác định");
		values.put(3, "hủy bỏ");
		values.put(4, "Bạn có chắc bạn muốn bỏ thuốc lá?");
		values.put(5, "Mẹo");
		values.put(6, "Được dữ liệu sản phẩm thất bại, hãy thử lại sau!");
		values.put(7, "Chia sẻ thành công!");
		values.put(8, "bỏ");
		values.put(9, "Cho dù để thoát khỏi?");
		values.put(10, "được");
		values.put(11, "không");

		values.put(12, "chia sẻ thất bại");
		values.put(13,"Đăng nhập tài khoản khác");
		values.put(14,"xóa");
		sLanguageMap.put("vi", values);

		values = new SparseArray<String>();

		// TH
		values.put(1, "คุณแน่ใจว่าคุณต้องการที่จะปิดหน้าเติม?");
		values.put(2, "กำหนด");
		values.put(3, "ยกเลิก");
		values.put(4, "คุณแน่ใจว่าคุณต้องการที่จะเลิก");
		values.put(5, "เคล็ดลับ");
		values.put(6,
				"ได้รับข้อมูลผลิตภัณฑ์ที่ล้มเหลวให้ลองอีกครั้งในภายหลัง");
		values.put(7, "แบ่งปันความสำเร็จ");
		values.put(8, "เลิก");
		values.put(9, "ไม่ว่าจะออกจาก?");
		values.put(10, "เป็น");
		values.put(11, "ไม่");

		values.put(12, "แบ่งปันล้มเหลว");
		values.put(13,"เข้าสู่ระบบบัญชีอื่น ๆ");
		values.put(14,"ลบ？");

		sLanguageMap.put("th", values);

		// KR
		values = new SparseArray<String>();

		values.put(1, "충전페이지에서 나가시겠습니까?");
		values.put(2, "확인");
		values.put(3, "취소");
		values.put(4, "게임 종료하시겠습니까?");
		values.put(5, "알림");
		values.put(6, "잠시후 시도해 주세요.");
		values.put(7, "공유 성공!");
		values.put(8, "종료");
		values.put(9, "게임 종료하시겠습니까?");
		values.put(10, "확인");
		values.put(11, "취소");

		values.put(12, "공유 실패하였습니다.");
		values.put(13,"다른 계정으로 로그인");
		values.put(14,"삭제");
		sLanguageMap.put("ko-kr", values);

		// English
		values = new SparseArray<String>();

		values.put(1, "Close the purchase page?");
		values.put(2, "Okay");
		values.put(3, "Cancel");
		values.put(4, "Close the page?");
		values.put(5, "Notice");
		values.put(6, "Get product data failed, try again later!");
		values.put(7, "Sharing success!");
		values.put(8, "Quit");
		values.put(9, "Whether to exit?");
		values.put(10, "YES");
		values.put(11, "NO");

		values.put(12, "Sharing failed!");
		values.put(13,"other account login");
		values.put(14,"Whether to delete?");
		sLanguageMap.put("en", values);
	}

	/**
	 * Matching is exact and case-sensitive, so "EN", "zh-TW" and null all become "zh-tw2";
	 * "zh-tw2" itself is not in the list but falls back to itself.
	 */
	private static String getLanguage(String language) {
		Log.i(TAG, "language = " + language);
		if (!("zh-tw5".equals(language) || "zh-cn".equals(language)
				|| "ko-kr".equals(language) || "zh-sg".equals(language)
				|| "vi".equals(language) || "th".equals(language)
				|| "en".equals(language))) {
			// Unlisted languages fall back to Traditional Chinese
			language = "zh-tw2";

		}

		return language;
	}

	/**
	 * Example: ("fr", 3) maps to "zh-tw2" and returns "取消"; ("en", 15) finds the table but no id
	 * 15, so it returns "". The context is not read.
	 */
	public static String getString(Context context, String language,
			int key) {
		language = getLanguage(language);
		return sLanguageMap.get(language).get(key, "");
	}

}
