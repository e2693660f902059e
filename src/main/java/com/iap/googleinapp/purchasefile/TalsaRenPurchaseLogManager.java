/*
 * Keeps a purchase log with one file per day under the app's files directory in
 * lemon_docs/pay_log, and uploads it. Each call looks at the file names already in the folder.
 * From them it decides to append to today's file, or to delete older files and start a new one. It
 * then writes one record built from the order details and starts a background thread to upload the
 * file written. Naming, saving, reading back and uploading go through
 * TalsaRenStaticParameter.Log_instace, while the record text comes from
 * TalsaRenPurchaseLogSaveToFile.
 */
package com.iap.googleinapp.purchasefile;

import android.content.Context;

import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.File;

public class TalsaRenPurchaseLogManager {

	public static TalsaRenPurchaseLogManager insatanceManage;
	private static final String TAG = "TalsaRenPurchaseLogManager";

	public TalsaRenPurchaseLogManager(Context context) {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. The constructor does
	 * not keep the context and the class has no instance fields, so the instance carries no state.
	 */
	public static synchronized TalsaRenPurchaseLogManager getInsatnce(
			Context context) {
		if (insatanceManage == null)
			insatanceManage = new TalsaRenPurchaseLogManager(context);
		return insatanceManage;
	}

	/**
	 * Every branch writes the same record text, built again by readStrFromGooglePlayConsume each
	 * time. Any exception, including one from the file-name split below, is caught at the end and
	 * passed to TalsaRenExceptionUtil, so none reaches the caller.
	 */
	public void TalsaRenPurchaseLogManage(final Context context,String pay_ext,String pay_amount,
			String pay_currency,
			String server_id,
			String item,
			String package_name,
			String orderId,
			String token) {
		try {
			TalsaRenLogUtil.i(TAG, context.getFilesDir() + "");
			String dirPath = context.getFilesDir() + "/lemon_docs/pay_log";
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
				TalsaRenLogUtil.i(TAG, "1:" + dir.getAbsolutePath());
			} else {
				TalsaRenLogUtil.i(TAG, "2:" + dir.getAbsolutePath());
			}

			String path2 = context.getFilesDir() + "/lemon_docs/pay_log";
			File logDir = new File(path2);
			// The listing is taken once, before anything is written, so files created later in
			// this call are not revisited by either loop.
			File[] logFiles = logDir.listFiles();

			TalsaRenLogUtil.i(TAG, "----------");

			// An empty folder, such as on first use: today's file is created by name, the record
			// is appended, read back into the log if saved, and then uploaded.
			if (logFiles.length == 0) {
				TalsaRenLogUtil.i(TAG, "all files is null");

				String path = context.getFilesDir() + "/lemon_docs/pay_log";// 获取保存到手机里的文件,如有需要修改目录请更改此处
				final File filenew = new File(path,
						TalsaRenStaticParameter.Log_instace.createFileName(context)
								.toString());// 创建文件及路径
				String logText = TalsaRenPurchaseLogSaveToFile.readStrFromGooglePlayConsume(context,pay_ext,pay_amount,
						pay_currency,
						server_id,
						item,
						package_name,
						orderId,
						token);
				boolean saved = TalsaRenStaticParameter.Log_instace.saveToFile(context,
						logText, filenew);
				TalsaRenLogUtil.i(TAG, "保存内容到文件：" + saved);

				if (saved) {
					TalsaRenLogUtil.i(TAG,
							"读取："
									+ TalsaRenStaticParameter.Log_instace.getInfoFromFile(
											context, filenew));
				}
				// The upload thread starts after saveToFile returns and runs off the calling
				// thread. It starts whether or not the save succeeded.
				new Thread() {
					public void run() {
						TalsaRenStaticParameter.Log_instace.sendFile(context, filenew);
					}

				}.start();

			} else if (logFiles.length > 0) {
				TalsaRenLogUtil.i(TAG, "all files is not null");

				TalsaRenLogUtil.i(TAG, "all files length:" + logFiles.length);

				for (int i = 0; i < logFiles.length; i++) {
					TalsaRenLogUtil.i(TAG, "file begin list");
					File logFile = logFiles[i];
					TalsaRenLogUtil.i(TAG, logFile.getName());

					String fileName = logFile.getName();
					StringBuilder sb = new StringBuilder(fileName);
					// File names follow the pattern <date>_<game id>_.log, so splitting at the
					// first underscore into at most two parts leaves the date in element 0. A name
					// with no underscore yields a one-element array, and reading element 1 then
					// throws, which ends the call in the catch.
					String[] fileNameArr = sb.toString().split("_", 2);
					TalsaRenLogUtil.i(TAG, fileNameArr[0]);
					TalsaRenLogUtil.i(TAG, fileNameArr[1]);
					String logDate = fileNameArr[0];

					// Both sides are built from the same unpadded year-month-day digits. A file
					// counts as stale whenever its prefix differs from today's, whatever its game
					// id.
					boolean isToday = logDate
							.equals(TalsaRenStaticParameter.Log_instace.checkTodayDate());
					if (!isToday) {
						// Today's file is created, written and uploaded here only if the stale
						// file was actually deleted. If the delete fails, nothing is written in
						// this branch.
						if (logFile.delete()) {
							TalsaRenLogUtil.i(TAG, "由于" + logFile + "是昨天的文件，删除成功");

							String path = context.getFilesDir()
									+ "/lemon_docs/pay_log";// 获取保存到手机里的文件,如有需要修改目录请更改此处
							final File filenew = new File(path,
									TalsaRenStaticParameter.Log_instace.createFileName(context)
											.toString());// 创建文件及路径
							String logText = TalsaRenPurchaseLogSaveToFile
									.readStrFromGooglePlayConsume(context,pay_ext,pay_amount,
											pay_currency,
											server_id,
											item,
											package_name,
											orderId,
											token);
							TalsaRenLogUtil.i(TAG, "需要写入的信息：" + logText);
							boolean saved = TalsaRenStaticParameter.Log_instace
									.saveToFile(context, logText, filenew);
							TalsaRenLogUtil.i(TAG, "保存内容到文件：" + saved);

							if (saved) {
								TalsaRenLogUtil.i(TAG,
										"读取："
												+ TalsaRenStaticParameter.Log_instace
														.getInfoFromFile(context, filenew));
							}
							new Thread() {
								public void run() {
									TalsaRenStaticParameter.Log_instace.sendFile(context,
											filenew);
								}

							}.start();
						}
					}
					TalsaRenLogUtil.i(TAG,
							"今天的文件格式："
									+ TalsaRenStaticParameter.Log_instace.createFileName(context)
											.toString());
					TalsaRenLogUtil.i(TAG, "文件夹中的文件格式：" + logFile.getName());
					// An exact name match means both today's date and the current GAME_ID. A file
					// dated today but carrying another game id is neither deleted above nor
					// appended to here.
					boolean send = TalsaRenStaticParameter.Log_instace
							.createFileName(context).toString().equals(logFile.getName());
					if (send) {
						TalsaRenLogUtil.i(TAG, "文件夹中有今天的文件");

						String logText = TalsaRenPurchaseLogSaveToFile
								.readStrFromGooglePlayConsume(context,pay_ext,pay_amount,
										pay_currency,
										server_id,
										item,
										package_name,
										orderId,
										token);
						TalsaRenLogUtil.i(TAG, "需要写入的信息：" + logText);
						boolean saved = TalsaRenStaticParameter.Log_instace
								.saveToFile(context, logText, logFile);
						TalsaRenLogUtil.i(TAG, "保存内容到文件：" + saved);

						if (saved) {
							TalsaRenLogUtil.i(TAG,
									"读取："
											+ TalsaRenStaticParameter.Log_instace
													.getInfoFromFile(context, logFile));
						}
						new Thread() {
							public void run() {
								TalsaRenStaticParameter.Log_instace.sendFile(context, logFile);
							}
						}.start();
					}
				}

				// This second pass handles a folder that has files but none named for today, for
				// example only a file dated today from another game id.
				for (int i = 0; i < logFiles.length; i++) {
					TalsaRenLogUtil.i(TAG, "file begin list");
					File logFile = logFiles[i];

					boolean send = logFile
							.getName()
							.equals(TalsaRenStaticParameter.Log_instace
									.createFileName(context).toString());
					// exists() checks the disk rather than the old listing. Once the first
					// non-matching file has caused today's file to be created, later iterations
					// skip this branch. It also skips when the first loop already created today's
					// file.
					if (!send && !new File(logDir, TalsaRenStaticParameter.Log_instace.createFileName(context).toString()).exists()) {
						TalsaRenLogUtil.i(TAG, "文件夹中没有今天的文件");
						String path = context.getFilesDir()
								+ "/lemon_docs/pay_log";// 获取保存到手机里的文件,如有需要修改目录请更改此处
						final File filenew = new File(path,
								TalsaRenStaticParameter.Log_instace.createFileName(context)
										.toString());// 创建文件及路径
						String logText = TalsaRenPurchaseLogSaveToFile
								.readStrFromGooglePlayConsume(context,pay_ext,pay_amount,
										pay_currency,
										server_id,
										item,
										package_name,
										orderId,
										token);
						boolean saved = TalsaRenStaticParameter.Log_instace
								.saveToFile(context, logText, filenew);
						TalsaRenLogUtil.i(TAG, "保存内容到文件：" + saved);

						if (saved) {
							TalsaRenLogUtil.i(TAG,
									"读取："
											+ TalsaRenStaticParameter.Log_instace
													.getInfoFromFile(context, filenew));
						}
						new Thread() {
							public void run() {
								TalsaRenStaticParameter.Log_instace.sendFile(context,
										filenew);
							}

						}.start();
					}
				}
			}

		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
	}

	
}
