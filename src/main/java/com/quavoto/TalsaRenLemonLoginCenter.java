/*
 * Routes an Android login entry to the right screen. lemonLoginCenter inflates a root popup with
 * Facebook and Google buttons, then reads the local account table. It opens the first-login screen
 * when that table is empty and the returning-login screen otherwise. Static fields carry state
 * across calls: the latest context and listener, the popup views, and a cursor that is closed and
 * cleared after each lookup. A handler created once reopens the returning-login screen on message
 * 1. accountShowAlert builds a non-cancelable notice whose buttons restart Facebook login or fall
 * back to the first-login screen.
 */
package com.quavoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;
import com.quavoto.util.TalsaRenLemonLanguageManage;

public class TalsaRenLemonLoginCenter {
	
	static private final String TAG = "TalsaRenLemonLoginCenter";
	static String before_type;
	static String before_account;
	static String before_pwd;
	/**
	 * Stored on every call, so the handler passes whichever listener arrived last, not the one
	 * current when it was built.
	 */
	public static TalsaRen.ILemonLoginCenterListener ilemonLoginCenterListener;
	
	/**
	 * Held only for the account lookup; the finally block closes it and resets it to null, so no
	 * cursor outlives a call.
	 */
	public static Cursor c;
	
	public static PopupWindow popup;
	public static View rootView;
	
	
	static PopupWindow popup_regist;
	static View rootViewRegist;
	

	
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that made the first call.
	 */
	static Handler guest_handler;
	static Context guest_context;
	
	public static void lemonLoginCenter(final Context context, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener){

		// The handler is built only once, but a message with what == 1 opens the returning-login
		// screen with the context and listener of the most recent call.
		guest_context = context;
		if(guest_handler == null){
			guest_handler = new Handler(){
				public void handleMessage(Message msg){
					switch(msg.what){
					case 1:
						TalsaRenLemonLoginCenterTwice.lemonLoginCenter(guest_context, ilemonLoginCenterListener);
						break;
					}
					
				}
			};
		}
		ilemonLoginCenterListener = lemonloginCenterListener;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The spinner is built once with the first call's context and reused afterwards, even when
		// later calls pass a different context.
		if (TalsaRenStaticParameter.mSpinner == null) {

            TalsaRenStaticParameter.mSpinner = new ProgressDialog(context);
            TalsaRenStaticParameter.mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            TalsaRenStaticParameter.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            TalsaRenStaticParameter.mSpinner.setMessage("Loading...");
        }
		if(TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)){
			
			rootViewRegist = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context,"com_funapps_skinlayout_regist"),null);
		} else {
			rootViewRegist = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context,"com_funapps_skinlayout_regist"),null);
		}
		
		if(TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG) ){
			if(TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)){
				rootView = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context,"com_funapps_tw_skinlayout_root"),null);
			}
			
			
			// The last argument makes the popup focusable, so it can take key and text input.
			popup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// With adjust-resize, the popup's content shrinks to make room when the soft keyboard
			// opens rather than being covered.
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			
			popup.setFocusable(true);
			final ImageView head_Image = (ImageView)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"root1_logo"));
			
			final Button fb = (Button)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemonfacebooklogin"));	
			final Button gg = (Button)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemongooglelogin"));
			
			if(TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)){
				
				head_Image.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context,"com_funapps__headimage"));
				
			}	
			fb.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					// The spinner is shown before the Facebook flow starts, and that flow receives
					// the same listener this method was given.
					TalsaRen.loginSpinner.show();

					TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context, lemonloginCenterListener);
					
				}
				
			});
			
			gg.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					   TalsaRen.loginSpinner.show();
					
					// Google login runs as its own activity, started from the context passed to
					// this method.
					Intent it = new Intent(context,TalsaRenLemonBtnGoogle.class);
					context.startActivity(it);
					
				}
				
			});

		} else {
			// When the game and user languages differ, the popup is built plainly, with no button
			// listeners or soft-input settings.
			rootView = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context,"com_funapps_tw_skinlayout_root"),null);
			popup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}	
		
		// No stored account opens the first-login screen, otherwise the returning-login screen
		try{
			// For example, a count of 0 opens the first-login screen, while a count of 3 opens the
			// returning-login screen. If the query or either screen throws, the exception is
			// handled here and nothing further opens.
			TalsaRenLemonLoginCenter.c = TalsaRenStaticParameter.db.select_lemonaccount();
			TalsaRenLogUtil.i(TAG, "c.getCount():" + c.getCount());		
			if(c.getCount() == 0){	
				TalsaRenLogUtil.i(TAG, "Twice11111");
				TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context,lemonloginCenterListener);
			
			}else if(c.getCount() != 0 ){
				TalsaRenLogUtil.i(TAG, "Twice2222");
				TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context,lemonloginCenterListener);
			}	
		}catch(Exception ex){
			TalsaRenExceptionUtil.handle(ex);
		}finally{
			// Runs even after an exception. Because c was nulled at the end of the previous call,
			// a failed select leaves nothing to close.
			if(c != null){
				c.close();
				c = null;
			}
		}
	}
	/**
	 * Returns null when the context is a finishing Activity, so callers must check for null. The
	 * dialog is created but not shown; the caller must show it.
	 */
	static AlertDialog accountShowAlert(final Context context, final String type_account,final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener)
	{
		
	    // IF Activity or Dialog is over, we should return now.
	    if( (context instanceof Activity) && ((Activity)context).isFinishing() )
	    {
	        return null;
	    }
	    int style = context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName());
	    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, style));
	
    
	    builder.setTitle(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateAccountNotice(context));
	    
	    // Any type other than "facebook" or "sina" yields a dialog with a title and buttons but no
	    // message.
	    if(type_account.equals("facebook")){
	    	
	    	builder.setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateFBAccountNotice(context));
	    
	    }else if(type_account.equals("sina")){
	    	
	    	builder.setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateSinaAccountNotice(context));
	    }	
	    // With cancel disabled, back presses and outside taps do nothing, so the user must choose
	    // one of the two buttons.
	    builder.setCancelable(false);
	    builder.setPositiveButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateAccountOK(context), new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	            dialog.dismiss();
	            // Only the Facebook type restarts a login; for "sina" the OK button just closes
	            // the dialog.
	            if(type_account.equals("facebook")){
	            	TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context, lemonloginCenterListener);
	                
	    	    }
	        }
	    });
	    builder.setNegativeButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateAccountCancel(context), new DialogInterface.OnClickListener() 
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// AlertDialog buttons close the dialog on their own, so the first-login screen
				// opens after the notice is gone.
				TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context, lemonloginCenterListener);
			}
		});
	 
	    return builder.create();
	}


	
}
