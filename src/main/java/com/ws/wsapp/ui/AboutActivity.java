/*
 * Shows the about screen, where taps are routed through onViewClicked. That handler either closes
 * the screen or opens one of two external pages with a view intent, handled by whichever installed
 * app accepts the link.
 */
package com.ws.wsapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    @Bind(R.id.txtWeb)
    TextView txtWeb;
    @Bind(R.id.imgWeb)
    ImageView imgWeb;
    @Bind(R.id.txtXl)
    TextView txtXl;
    @Bind(R.id.imgXl)
    ImageView imgXl;
    @Bind(R.id.imgWx)
    ImageView imgWx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // the fields stay null until this call.
        ButterKnife.bind(this);
        // The empty listener makes imgWx clickable but gives the tap no effect.
        imgWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @OnClick({R.id.imgReturn, R.id.txtWeb, R.id.imgWeb, R.id.txtXl, R.id.imgXl})
    public void onViewClicked(View view) {
        // Text and icon ids share a case, so tapping either the label or its image opens the same
        // page.
        switch (view.getId()) {
            case R.id.imgReturn:             //返回
                finish();
                break;
            case R.id.txtWeb:
            case R.id.imgWeb:               //打开网站
                Uri uri = Uri.parse("http://www.gamesite.example/app.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.txtXl:
            case R.id.imgXl:                 //跳转到新浪微博
                Uri uri2 = Uri.parse("http://weibo.com/p/0000000000000000/home?from=page_100606&mod=TAB&is_hot=1#place");
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(intent2);
                break;
        }
    }
}
