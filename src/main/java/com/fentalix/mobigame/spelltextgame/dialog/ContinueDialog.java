/*
 * Shows a full-screen dialog with a single continue control and passes each tap to a listener
 * supplied through its builder. The builder gathers the context and listener, build hands both to
 * the constructor, and onCreate inflates the layout, sizes the window, then wires the click. The
 * dialog never dismisses itself; the listener receives it and decides.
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
import android.widget.TextView;

import com.fentalix.mobigame.spelltextgame.R;

public class ContinueDialog extends Dialog {
    public TextView tv_continue;
    public Context mContext;
    public ContinueDialogListener mListener;

    public ContinueDialog(Builder builder) {
        super(builder.mContext);
        this.mContext = builder.mContext;
        this.mListener = builder.mListener;
    }

    /**
     * Callback for the continue tap; it receives this dialog so the caller can dismiss it.
     */
    public interface ContinueDialogListener {
        void continueL(Dialog dialog);
    }

    public static class Builder {
        public ContinueDialogListener mListener;
        public Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(ContinueDialogListener listener) {
            mListener = listener;
            return this;
        }

        public ContinueDialog build() {
            return new ContinueDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById finds nothing until a
        // content view exists.
        setContentView(R.layout.dialog_continue_layout);
        initWindow();
        initView();
    }

    private void initView() {
        tv_continue = findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the dialog stays open.
                if (mListener != null) {
                    mListener.continueL(ContinueDialog.this);
                }
            }
        });
    }

    private void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.c_7D000000);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Width takes the shorter screen side and height the longer, so the window stays
        // portrait-shaped in both orientations: a 2340x1080 landscape screen still yields a window
        // 1080 wide by 2340 tall.
        int dialogWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int dialogHeight = Math.max(dm.widthPixels, dm.heightPixels);
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }
}
