/*
 * Presents the service and privacy agreements for the user to accept or decline. The builder
 * supplies the context and an onButtonClick handler. onCreate inflates the layout, wires four
 * click targets, then sizes the window and blocks cancelling. Accept and decline go to the
 * handler, while the two agreement links open WebViewActivity on top of this dialog without
 * closing it.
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

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public TextView cancel, confirm, tv_service, tv_privacy;
    public onButtonClick mButtonClick;

    public PrivacyDialog(Builder builder) {
        super(builder.mContext);
        mContext = builder.mContext;
        mButtonClick = builder.mButtonClick;
    }

    /**
     * Handler for the two choices; each receives the dialog, which does not dismiss itself.
     */
    public interface onButtonClick {
        void onConfirmClick(Dialog dialog);

        void cancle(Dialog dialog);

    }

    public static class Builder {
        public Context mContext;
        public onButtonClick mButtonClick;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setButtonClick(onButtonClick buttonClick) {
            mButtonClick = buttonClick;
            return this;
        }

        public PrivacyDialog build() {
            return new PrivacyDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_layout);
        initView();
        initWindow();
    }

    private void initView() {
        cancel = findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this);
        confirm = findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(this);

        tv_service = findViewById(R.id.service_agreement);
        tv_service.setOnClickListener(this);
        tv_privacy = findViewById(R.id.privacy_agreement);
        tv_privacy.setOnClickListener(this);

    }

    private void initWindow() {
        Window window = getWindow();
        // Unlike the other dialogs, the window background here is fully transparent, so only the
        // layout's own drawing shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int dialogWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int dialogHeight = Math.max(dm.widthPixels, dm.heightPixels);
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);// 此处可以设置dialog显示的位置
        // Back presses and outside taps are ignored, so the dialog leaves the screen only when the
        // handler or other code holding it calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    @Override
    public void onClick(View v) {
        // Shared by the two agreement cases, each of which fills it with a fresh intent.
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_confirm:
                // With no handler set, accept and decline do nothing and the dialog stays up.
                if (mButtonClick != null) {
                    mButtonClick.onConfirmClick(this);
                }
                break;
            case R.id.btn_cancel:
                if (mButtonClick != null) {
                    mButtonClick.cancle(this);
                }
                break;
            case R.id.service_agreement:
                // The page to load is passed under the extra key urls; the service and privacy
                // cases differ only in that address.
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("urls", "https://config.example/app/aboutUs");
                mContext.startActivity(intent);
                break;
            case R.id.privacy_agreement:
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("urls", "https://config.example/app/privacyPolicy");
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
