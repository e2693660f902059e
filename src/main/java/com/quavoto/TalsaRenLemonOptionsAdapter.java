/*
 * Renders a list of TalsaRenPerson entries as rows, each with a type icon, the nick name and a
 * delete image, and turns taps into actions. Icons are looked up by resource name through
 * TalsaRenRhelper and depend on the row's type and on TalsaRenStaticParameter.GAME_LANG. For
 * ordinary rows the adapter does not act itself but posts to the handler given at construction:
 * what 1 with "selIndex" for a name tap, what 2 with "delIndex" for a delete tap. A row of type
 * "other" instead closes TalsaRenLemonLoginCenterTwice's static popup and dialog and starts
 * TalsaRenLemonLogin.
 */
package com.quavoto;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.dao.TalsaRenPerson;
import com.quavoto.util.PreferencesUtils;

import java.util.ArrayList;

public class TalsaRenLemonOptionsAdapter extends BaseAdapter {
    // 上下文
    private Context context = null;
    /**
     * The constructor replaces this empty list with its data argument, which must not be null
     * because getCount, getItem and getView use it without checks.
     */
    private ArrayList<TalsaRenPerson> list = new ArrayList<TalsaRenPerson>();
    /**
     * Receives the what 1 and what 2 messages from row taps; it must be set, since onClick calls
     * sendMessage on it without a null check.
     */
    private Handler handler;

    public TalsaRenLemonOptionsAdapter(Context context, Handler handler,
                                        ArrayList<TalsaRenPerson> data) {
        this.context = context;
        this.handler = handler;
        // Keeps the caller's list itself, not a copy, so later changes the caller makes to it are
        // seen by getCount and getView.
        list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when earlier rows are removed.
        return position;
    }

    /**
     * Binds row position into a new or recycled row. A recycled convertView keeps whatever the
     * previous row set, so text and delete image are set on every call, but a type that matches
     * none of the checks below keeps the previous row's icon.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 重用convertView
        if (convertView == null) {
            holder = new ViewHolder();
            // The item layout and the view ids are found by name at run time through
            // TalsaRenRhelper.
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_options_item"), null);
            holder.imageType = (ImageView) convertView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "ImageType"));
            holder.textView = (TextView) convertView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "item_text"));
            holder.imageView = (ImageView) convertView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "delImage"));
            // The holder rides on the view's tag so the else branch gets the three views without
            // calling findViewById again.
            convertView.setTag(holder);
        } else {
            // 重用holder对象
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row still shows the previous nick name.
        holder.textView.setText(list.get(position).getNick_name());
        // The layout's black; a recycled row may still be red.
        holder.textView.setTextColor(Color.BLACK);
        // Icons depend on GAME_LANG. Under "zh-tw5" every lemon, guest, googlesg and facebooksg
        // row shares one head image. Other languages give them the foreign lemon icon.
        if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
            // Each type test calls getType().equals, so every person in the list needs a non-null
            // type.
            if (list.get(position).getType().equals("lemon")) {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
            }
            if (list.get(position).getType().equals("guest")) {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
                holder.textView.setTextColor(Color.RED);
            }
            if (list.get(position).getType().equals("googlesg") || list.get(position).getType().equals("facebooksg")) {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
                holder.textView.setTextColor(Color.RED);
            }
        }
        if (!TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
            if (list.get(position).getType().equals("lemon")) {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
            }
            if (list.get(position).getType().equals("guest")) {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
                holder.textView.setTextColor(Color.RED);
            }
            if (list.get(position).getType().equals("googlesg") || list.get(position).getType().equals("facebooksg")) {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
            }
        }
        // Facebook and Google+ choose their icon by language here; Twitter, below, uses one icon
        // in every language.
        if (list.get(position).getType().equals("facebook")) {
            if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_facebook_head"));
            } else {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));
            }
        }
        if (list.get(position).getType().equals("twitter")) {
            holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));
        }
        if (list.get(position).getType().equals("googleplus")) {
            if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_googleplus_head"));
            } else {
                holder.imageType.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_google_icon"));
            }
        }
        if (list.get(position).getType().equals("other")) {
            // This blanks both the type icon and the delete image for the "other" row.
            holder.imageType.setBackgroundColor(Color.WHITE);
            holder.imageView.setBackgroundColor(Color.WHITE);
        }
        // 设置删除图片
        if (!list.get(position).getType().equals("other")) {
            // Listeners are set again on every bind so the final position captured by each onClick
            // matches the row now shown, not the one the recycled view held before.
            holder.imageView.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_delete"));
            // 添加选择监听事件
            holder.textView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                // 设置要执行的操作
                public void onClick(View v) {
                    // 将选择的选项通过Handler返回
                    Message msg = new Message();
                    // 为Message对象准备数据
                    Bundle bundle = new Bundle();
                    // The receiver reads the tapped row back under "selIndex", paired with what 1.
                    bundle.putInt("selIndex", position);
                    msg.setData(bundle);
                    msg.what = 1;
                    // 用Handler发送信息
                    handler.sendMessage(msg);
                }
            });

            // 添加删除监听事件
            holder.imageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                // 设置要执行的操作
                public void onClick(View v) {
                    // 将要删除的选项通过Handler返回
                    Message msg = new Message();
                    // 为Message对象准备数据
                    Bundle bundle = new Bundle();
                    // A delete tap uses "delIndex" and what 2, so the receiver tells selection
                    // from deletion by what.
                    bundle.putInt("delIndex", position);
                    msg.setData(bundle);
                    msg.what = 2;
                    // 用Handler发送信息
                    handler.sendMessage(msg);
                    // sendMessage only queues the message, so by the time the handler runs the
                    // "mob_id" preference may already be gone.
                    PreferencesUtils.deleteDataForKey(context, "mob_id");

                }
            });
        }else {
            // A tap on the text, the icon or the delete image of an "other" row runs the same
            // three steps: close the popup, close the dialog, then start TalsaRenLemonLogin with
            // TalsaRenLemonLoginCenter's static listener.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expects the static popup window and dialog of TalsaRenLemonLoginCenterTwice
                    // to be set whenever an "other" row is shown.
                    TalsaRenLemonLoginCenterTwice.selectPopupWindow.dismiss();
                    TalsaRenLemonLoginCenterTwice.dialog.dismiss();
                    TalsaRenLemonLogin.TalsaRenLemonlogin(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);

                }
            });
            holder.imageType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalsaRenLemonLoginCenterTwice.selectPopupWindow.dismiss();
                    TalsaRenLemonLoginCenterTwice.dialog.dismiss();
                    TalsaRenLemonLogin.TalsaRenLemonlogin(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);

                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalsaRenLemonLoginCenterTwice.selectPopupWindow.dismiss();
                    TalsaRenLemonLoginCenterTwice.dialog.dismiss();
                    TalsaRenLemonLogin.TalsaRenLemonlogin(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);

                }
            });
        }
        return convertView;

    }

    public static void Datastorage() {
    }

    /**
     * Holds a row's three views; one is made per inflated row and stored as its tag.
     */
    static class ViewHolder {
        ImageView imageType;
        TextView textView;
        ImageView imageView;
    }
}
