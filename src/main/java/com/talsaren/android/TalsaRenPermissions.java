/*
 * Shows a full-screen, non-cancellable dialog inflated from the "com_talsaren_permissions" layout
 * on top of an Activity, and reports back through the listener with code 0 when its image is
 * tapped. The dialog lives in a static field that both methods share. The resize method reads that
 * field's window, so talsaRenPermissions must have run first. Both methods cast the Context to
 * Activity, so they must be given one.
 */
package com.talsaren.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;

/** 弹出框  显示权限要求
 *
 */

public class TalsaRenPermissions {
	private static final String TAG="TalsaRenPermissions";
	/**
	 * Holds the most recently built dialog, tied to its owner Activity; it is replaced only when a
	 * different Activity calls talsaRenPermissions.
	 */
	public static Dialog rootView;
	
	/**
	 * listener.onComplete(0) is called only from the image tap below; no other path in this method
	 * reports back to the caller.
	 */
	public static void talsaRenPermissions(Context context,final TalsaRen.IPermissions listener) {
		 // The dialog is built once per Activity and reused while the same Activity calls again;
		 // a call from another Activity builds a new one on that Activity's window.
		 if(rootView==null || rootView.getOwnerActivity()!=context){
			 rootView=new Dialog(context,TalsaRenRhelper.getStyleableResIDByName(context, "my_dialog"));
			 rootView.setOwnerActivity((Activity) context);
		 }
		 // Not cancellable, so the back key and outside touches do not close it; within this code,
		 // only the image tap dismisses it.
		 rootView.setCancelable(false);
		 // Content is set again on every call, even for a reused dialog, so the findViewById below
		 // finds the image from this inflation.
		 rootView.setContentView(TalsaRenRhelper.getLayoutResIDByName(context,"com_talsaren_permissions"));
		 Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		 WindowManager.LayoutParams params = rootView.getWindow().getAttributes();
		 // Takes the full display size, e.g. 1080x1920 in portrait, so the dialog covers the
		 // screen unless it is later shrunk by lemonSetNoticeViewWidthHeight.
		 params.width = display.getWidth();
		 params.height = display.getHeight();
		 rootView.getWindow().setAttributes(params);
			
		 ImageView imageView = (ImageView)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"imageview"));
		 rootView.show();
		 imageView.setOnClickListener(new View.OnClickListener()
			  {
			   @Override
			   public void onClick(View v)
			   {
				   // Dismissing before the callback means the listener runs with the dialog
				   // already closed.
				   rootView.dismiss();
				   listener.onComplete(0);
			   }
			  });
	
	}  
	
	/**
	 * Resizes the shared dialog to 80% of the display, e.g. 1920x1080 becomes 1536x864. rootView
	 * must already exist from talsaRenPermissions, or this throws.
	 */
	protected static void lemonSetNoticeViewWidthHeight(Context context) {
		WindowManager wm = (WindowManager) context  
	                .getSystemService(Context.WINDOW_SERVICE);  
	  
		WindowManager.LayoutParams noticeParams = new WindowManager.LayoutParams();  
		noticeParams.type = -1;
		noticeParams.gravity=Gravity.CENTER;
	    noticeParams.x = 0;  
	    noticeParams.y = 0;  
	    // Both branches apply the same 80% size; an orientation value that is neither landscape
	    // nor portrait leaves the window unchanged.
	    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	    	TalsaRenLogUtil.i(TAG, "当前是横屏");
	    	Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			Window dialogWindow = rootView.getWindow(); 
			dialogWindow.setGravity(Gravity.CENTER);  //显示的位置
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			// The int cast truncates, e.g. 1366*0.8 = 1092.8 becomes 1092.
			params.height = (int) (display.getHeight()*0.8);
			params.width = (int) (display.getWidth()*0.8);
			params.alpha=1.0f;  //设置透明度
			dialogWindow.setAttributes(params);
	    }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){ 
	    	TalsaRenLogUtil.i(TAG, "当前是竖屏");
	    	 Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
				Window dialogWindow = rootView.getWindow(); 
				dialogWindow.setGravity(Gravity.CENTER);  //显示的位置
				WindowManager.LayoutParams params = dialogWindow.getAttributes();
				params.height = (int) (display.getHeight()*0.8);
				params.width = (int) (display.getWidth()*0.8);
				params.alpha=1.0f;  //设置透明度
				dialogWindow.setAttributes(params);
	    }
	}
 
}
