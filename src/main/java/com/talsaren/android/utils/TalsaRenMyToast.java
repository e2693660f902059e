/*
 * Shows toast messages from any thread by posting the work to the main looper, and reuses one
 * shared Toast so that a new message replaces the text and duration of the current one instead of
 * queuing another.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class TalsaRenMyToast
{
  private static Handler handler = new Handler(Looper.getMainLooper());
  private static Toast toast = null;
  private static Object synObj = new Object();

  public static void showMessage(Context act, String msg) {
    showMessage(act, msg, Toast.LENGTH_LONG);
  }

  public static void showMessage(final Context act, final String msg, final int len) {
    handler.post(new Runnable()
    {
      public void run()
      {
        // The lock guards the lazy creation of the shared toast: the first caller's Context and
        // message create it, and later calls only change its text and duration.
        synchronized (TalsaRenMyToast.synObj) {
          if (TalsaRenMyToast.toast == null) {
            TalsaRenMyToast.toast = Toast.makeText(act, msg, len);
          } else {
            TalsaRenMyToast.toast.setText(msg);
            TalsaRenMyToast.toast.setDuration(len);
          }
          TalsaRenMyToast.toast.show();
        }
      }
    });
  }
}
