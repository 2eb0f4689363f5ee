/*
 * Shows a web page whose address arrives in the "urls" string extra; ll_back closes the screen,
 * and the lifecycle methods pass resume on to the web view and destroy it along with the activity.
 */
package com.fentalix.mobigame.spelltextgame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentalix.mobigame.spelltextgame.widget.LoadWebView;

public class WebViewActivity extends AppCompatActivity {
    public LinearLayout ll_back;
    public LoadWebView web;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ll_back = findViewById(R.id.ll_back);
        String urls = getIntent().getStringExtra("urls");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web = findViewById(R.id.web);
        // TextUtils.isEmpty covers both null and "", so a launch without the extra loads nothing.
        if(!TextUtils.isEmpty(urls)) web.loadUrl(urls);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(web!=null) web.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(web!=null) {
            web.destroy();
            web = null;
        }
    }
}
