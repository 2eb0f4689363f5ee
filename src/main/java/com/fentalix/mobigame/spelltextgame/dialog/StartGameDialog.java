/*
 * Shows the opening dialog with a start control and links to the service and privacy pages. The
 * builder carries the context and a StartGameDialogListener into the constructor. onCreate
 * inflates the layout, blocks cancelling, sizes the window and then wires the three click targets.
 * A start tap is only reported to the listener, which must dismiss the dialog, while the two links
 * open WebViewActivity on top of it.
 */
package com.fentalix.mobigame.spelltextgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentalix.mobigame.spelltextgame.R;
import com.fentalix.mobigame.spelltextgame.WebViewActivity;

public class StartGameDialog extends Dialog {
    public Context mContext;
    public TextView tv_start;
    public TextView tv_fuwu;
    public TextView tv_yinsi;
    public StartGameDialogListener mListener;

    public StartGameDialog(Builder builder) {
        super(builder.mContext);
        this.mContext = builder.mContext;
        this.mListener = builder.listener;
    }

    public static class Builder {
        public Context mContext;
        public StartGameDialogListener listener;

        public Builder(Context context) {
            mContext = context;
        }

        public StartGameDialog build() {
            return new StartGameDialog(this);
        }

        public Builder setListener(StartGameDialogListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Receives this dialog on a start tap so the caller can dismiss it.
     */
    public interface StartGameDialogListener {
        void start(Dialog dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_layout);
        // Back and outside taps are ignored, leaving the start control as the way forward.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initWindow();
        initView();
    }

    private void initView() {
        tv_start = findViewById(R.id.tv_start);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the start tap has no effect and the dialog stays open.
                if (mListener != null) {
                    mListener.start(StartGameDialog.this);
                }
            }
        });

        tv_fuwu = findViewById(R.id.tv_fuwu);
        tv_fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target activity, extra key and address as the service link in
                // PrivacyDialog, so both screens load the same page.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("urls", "https://config.example/app/aboutUs");
                mContext.startActivity(intent);
            }
        });
        tv_yinsi = findViewById(R.id.tv_yinsi);
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the privacy link in PrivacyDialog; the address travels under the urls
                // extra.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("urls", "https://config.example/app/privacyPolicy");
                mContext.startActivity(intent);
            }
        });
    }

    private void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.c_7D000000);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The shorter side becomes the width and the longer side the height, as in the other
        // dialogs, so a 1080x2340 screen gives a window 1080 wide by 2340 tall.
        int dialogWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int dialogHeight = Math.max(dm.widthPixels, dm.heightPixels);
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }
}
