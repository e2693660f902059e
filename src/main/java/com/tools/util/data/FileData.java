/*
 * Reads a text asset into one string and strips byte-order-mark characters from strings.
 */
package com.tools.util.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileData {
	public static String getFromAssets(Context context, String fileName)
	{
		try
		{
			InputStreamReader inputReader = new InputStreamReader(
					context.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			// readLine drops line terminators, so lines are joined with nothing between them: an
			// asset holding "ab\ncd" returns "abcd".
			while ((line = bufReader.readLine()) != null)
				Result += line;
			
			inputReader.close();
			bufReader.close();
			return Result;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached when opening or reading fails, after the stack trace is printed.
		return null;
	}
	public static String FormatString(String str){
		if (str != null) {
			// Removes every U+FEFF character, not only a leading one.
			str = str.replaceAll("\ufeff", "");
		}
		return str;
	}
}
