/*
 * Plain stand-in for GSYVideoPlayer (a video player: nothing can play here): a dark frame that
 * shows the title and the address it was set up with, and a note that it does not play.
 * Unlike the library class it is concrete, so a layout can name it directly.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GSYBaseVideoPlayer extends FrameLayout {

    private final TextView placeholder;
    private String url;
    private String title;

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        placeholder = new TextView(context);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("视频");
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Keeps the address and title; true when there is an address to show. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        placeholder.setText(title == null ? "视频" : title);
        return url != null && !url.isEmpty();
    }

    public void startPlayLogic() {
        placeholder.setText((title == null ? "" : title + "\n") + "无法播放视频" + (url == null ? "" : "\n" + url));
    }

    public static void releaseAllVideos() {
    }
}
