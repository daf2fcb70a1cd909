package com.video.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar shown over the player: a back control and the video's title. A tap on the player shows
 * or hides it.
 */
public class PlayerController extends FrameLayout {

    private final Button back;
    private final TextView title;
    private String videoName;

    public PlayerController(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        // ARGB: alpha 0x99 is 153 of 255, about 60% opaque black.
        bar.setBackgroundColor(0x99000000);
        back = new Button(context);
        back.setText("返回");
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(back);
        // Zero width with weight 1 gives the title all the width left after the back button.
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Lays the bar over the top of the anchor.
     */
    public void setAnchorView(View anchor) {
        ((ViewGroup) anchor.getParent()).addView(this, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setVideoName(String name) {
        videoName = name;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoTitle(String text) {
        title.setText(text);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void toggle() {
        // GONE also frees the bar's space, unlike INVISIBLE.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void destroy() {
        // Does nothing when the bar is not attached, so it can be called more than once.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
