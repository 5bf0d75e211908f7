/*
 * The two public methods differ only in the title, text and link they give showShare. showShare
 * inflates the sheet, dims the activity window to half opacity while the sheet is open and
 * restores it however the popup closes. The WeChat row shares through WxUtils and then closes the
 * sheet.
 */
package com.belvodex.fishshopping.common.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.wxapi.WxUtils;

/**
 * Bottom share popup of a product or a fight group; the share goes to WeChat friends.
 */
public class PopuwindowUtils {

    private Activity activity;

    public PopuwindowUtils(Activity activity) {
        this.activity = activity;
    }

    public void showNormalShare(String pid, View anchor) {
        showShare("渔具商城好物推荐", "这件渔具不错，快来看看吧", "http://shop.example/goods/detail?pid=" + pid, anchor);
    }

    public void showGroupShare(String sid, View anchor) {
        showShare("一起来拼团", "拼团价更划算，快来和我一起拼团吧", "http://shop.example/group/detail?sid=" + sid, anchor);
    }

    private void showShare(final String title, final String desc, final String url, View anchor) {
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.common_popupwindow_share, null);
        LinearLayout ll_wxfriend_share = view.findViewById(R.id.ll_wxfriend_share);
        TextView tv_cancel_share = view.findViewById(R.id.tv_cancel_share);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a tap outside or the back key
        // closes the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        // The same params object is changed and applied again on dismiss, so alpha goes from 1 to
        // 0.5 and back to 1.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        // Restoring in the dismiss listener covers share, cancel, an outside tap and back alike.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        ll_wxfriend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUtils.getInstance().showShareFrends(title, desc, url);
                popupWindow.dismiss();
            }
        });
        tv_cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Shown at the bottom of the anchor's window; the anchor only supplies that window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
