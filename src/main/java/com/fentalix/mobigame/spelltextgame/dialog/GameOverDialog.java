/*
 * Shows the end-of-game dialog with the score, elapsed time and best score, and offers either a
 * restart or a revive. Values come in through the builder, are copied into fields by the
 * constructor, and are read by initView when onCreate runs. The canRevive flag decides which
 * restart path the player sees. Every button forwards to a GameOverListener, which must dismiss
 * the dialog itself because it cannot be cancelled.
 */
package com.fentalix.mobigame.spelltextgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.mobigame.spelltextgame.R;

public class GameOverDialog extends Dialog implements View.OnClickListener {

    public TextView tv_newgame;
    public TextView tv_points;
    public TextView tv_hight_points;
    public TextView tv_restart;
    public LinearLayout ll_revive_layout;
    public LinearLayout ll_revive;


    public int points;
    /**
     * Elapsed time in milliseconds; initView divides it by 1000 for display.
     */
    public long times;
    public int hightPoints;
    public Context mContext;
    public GameOverListener mListener;
    public boolean canRevive = false;

    /**
     * Any setter left uncalled leaves its value at zero or false and the listener null, and a null
     * listener turns every button into a no-op.
     */
    public static class Builder {
        public Context mContext;
        public int points;
        public long time;
        public int hightPoints;
        public GameOverListener mListener;
        public boolean canRevive = false;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPoints(int points) {
            this.points = points;
            return this;
        }

        public Builder setTimes(long time) {
            this.time = time;
            return this;
        }

        public Builder setHightPoints(int hightPoints) {
            this.hightPoints = hightPoints;
            return this;
        }

        public Builder setListener(GameOverListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setCanRevive(boolean canRevive) {
            this.canRevive = canRevive;
            return this;
        }

        public GameOverDialog build() {
            return new GameOverDialog(this);
        }
    }

    public GameOverDialog(Builder builder) {
        super(builder.mContext);
        this.mContext = builder.mContext;
        this.points = builder.points;
        this.times = builder.time;
        this.hightPoints = builder.hightPoints;
        this.mListener = builder.mListener;
        this.canRevive = builder.canRevive;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gameover_layout);
        // Back presses and outside touches are ignored, so only a button choice moves the game on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initWindow();
        initView();

    }

    private void initView() {
        tv_points = findViewById(R.id.tv_points);
        // Integer division truncates, so a times value of 65900 shows as 65 seconds; both numbers
        // are passed as strings into the over_tips format.
        tv_points.setText(String.format(mContext.getResources().getString(R.string.over_tips), String.valueOf(points), String.valueOf(times / 1000)));

        tv_hight_points = findViewById(R.id.tv_hight_points);
        tv_hight_points.setText(String.format(mContext.getResources().getString(R.string.hight_points), String.valueOf(hightPoints)));
        tv_restart = findViewById(R.id.tv_restart);
        tv_restart.setOnClickListener(this);
        tv_newgame = findViewById(R.id.tv_newgame);
        // The new-game control is wired in both modes; only the restart control and the revive row
        // swap visibility.
        tv_newgame.setOnClickListener(this);


        ll_revive_layout = findViewById(R.id.ll_revive_layout);
        ll_revive = findViewById(R.id.ll_revive);
        ll_revive.setOnClickListener(this);

        // When revive is allowed, the revive row replaces the restart control; otherwise restart
        // is shown and the revive row is hidden.
        if (canRevive) {
            ll_revive_layout.setVisibility(View.VISIBLE);
            tv_restart.setVisibility(View.GONE);
        } else {
            ll_revive_layout.setVisibility(View.GONE);
            tv_restart.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sizes the window like the other dialogs, with the shorter screen side as width and the
     * longer as height, over a translucent background colour.
     */
    private void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.c_7D000000);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int dialogWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int dialogHeight = Math.max(dm.widthPixels, dm.heightPixels);
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // New game and restart fall through to the same reStart callback.
            case R.id.tv_newgame:
            case R.id.tv_restart:
                if (mListener != null) {
                    mListener.reStart(this);
                }
                break;
            case R.id.ll_revive:
                if (mListener != null) {
                    mListener.revive(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks get the dialog so the handler can dismiss it.
     */
    public interface GameOverListener {
        void reStart(Dialog dialog);

        void revive(Dialog dialog);
    }
}
