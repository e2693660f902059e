/*
 * Shows a purchase web page in a full-screen WebView and reports how the user left it to
 * TalsaRen.PURCHASE_LISTENER. onCreate loads the address passed in the intent with JavaScript on,
 * and exposes JavaScriptInterface so the page can end the screen itself. PurchaseWebViewClient
 * shows one shared progress dialog while each page loads. There are three ways out: a confirmed
 * back press reports 2, the page's doClose reports 3 and its doFinish reports 4. Each one finishes
 * the activity before it notifies the listener.
 */
package com.talsaren.android.webview.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenLogUtil;

/**
 * web 充值页面，结果交给 TalsaRen.PURCHASE_LISTENER
 */
public class TalsaRenWebviewPurchase extends Activity
{
  private static final String TAG = "TalsaRenWebviewPurchase";
  /**
   * Static, so each onCreate replaces it and it always refers to the WebView of the most recently
   * created screen.
   */
  public static WebView mWebView;
  private FrameLayout mContent;
  /**
   * Built on the first page start and reused for every later load, including redirects.
   */
  private ProgressDialog mSpinner;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The page address comes only from this extra, so the caller must put it in the intent.
    String purchaseUrl = getIntent().getStringExtra("purchase_url");
    TalsaRenLogUtil.i(TAG, "url:" + purchaseUrl);

    // Android requires window features to be requested before any content is added, so this must
    // stay ahead of addContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.mContent = new FrameLayout(this);
    mWebView = new WebView(this);
    mWebView.setWebViewClient(new PurchaseWebViewClient());
    mWebView.getSettings().setJavaScriptEnabled(true);
    // The page calls doClose and doFinish through this name, which needs JavaScript to be enabled
    // first.
    mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
    mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mWebView.loadUrl(purchaseUrl);
    this.mContent.addView(mWebView);
    addContentView(this.mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * Replaces the default back behaviour with a confirmation: only the positive button leaves and
   * reports.
   */
  public void onBackPressed()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(TalsaRenStaticParameter.NOTICE_LANAGE_1);
    builder.setPositiveButton(TalsaRenStaticParameter.NOTICE_LANAGE_2, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int whichButton) {
        TalsaRenWebviewPurchase.this.finish();
        // Code 2 marks a purchase abandoned with back. It is reported after finish has been
        // requested.
        TalsaRen.PURCHASE_LISTENER.onComplete(2, "onBackPressed");
      }
    });
    // A null listener only dismisses the dialog and leaves the page where it was.
    builder.setNegativeButton(TalsaRenStaticParameter.NOTICE_LANAGE_3, null);
    builder.create().show();
  }

  private class PurchaseWebViewClient extends WebViewClient
  {
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      super.onPageStarted(view, url, favicon);
      if (TalsaRenWebviewPurchase.this.mSpinner == null) {
        TalsaRenWebviewPurchase.this.mSpinner = new ProgressDialog(TalsaRenWebviewPurchase.this);
        TalsaRenWebviewPurchase.this.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TalsaRenWebviewPurchase.this.mSpinner.setMessage("Loading...");
      }
      // Shown on every page start and dismissed in onPageFinished, so redirects flash the same
      // dialog again.
      TalsaRenWebviewPurchase.this.mSpinner.show();
    }

    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
      if (TalsaRenWebviewPurchase.this.mSpinner != null)
        TalsaRenWebviewPurchase.this.mSpinner.dismiss();
    }
  }

  final class JavaScriptInterface
  {
    @JavascriptInterface
    public void doClose() {
      TalsaRenWebviewPurchase.this.finish();
      TalsaRen.PURCHASE_LISTENER.onComplete(3, "cmd_close");
    }

    @JavascriptInterface
    public void doFinish() {
      TalsaRenWebviewPurchase.this.finish();
      TalsaRen.PURCHASE_LISTENER.onComplete(4, "cmd_finish");
    }
  }
}
