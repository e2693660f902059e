/*
 * Resizes a logo ImageView to two dimension resources, height and width, that are looked up by
 * name in the host app.
 */
package com.quavoto.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsaren.android.utils.TalsaRenRhelper;

public class TalsaRenSetImageLogo {
	private static final String TAG = "TalsaRenSetImageLogo";

	public static void setFunAppsViewHeightAndWidth(Context context, ImageView imageViewLogo) {
		ViewGroup.LayoutParams params = imageViewLogo.getLayoutParams();
		// Changes the view's existing layout params, which must be non-null. Setting them again is
		// what makes the new size apply.
		params.height = context.getResources().getDimensionPixelSize((TalsaRenRhelper.getDimenResIDByName(context, "com_talsaren_funapps_head_height")));
		params.width = context.getResources().getDimensionPixelSize((TalsaRenRhelper.getDimenResIDByName(context, "com_talsaren_funapps_head_width")));
		imageViewLogo.setLayoutParams(params);
	}
}
