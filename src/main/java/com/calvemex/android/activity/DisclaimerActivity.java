/*
 * Shows a disclaimer screen and reports the user's choice to whoever launched it. onCreate
 * optionally hides the bottom area, fills the disclaimer text with one of two contact values
 * chosen by package name, and sends both buttons to onClick. Agreeing stores
 * isAgreeDisclaimer=true through SPUtils, returns RESULT_OK with result=true and finishes, while
 * refusing stores false and returns RESULT_CANCELED.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.ev3.vod.R;
import com.veldavia.http.util.SPUtils;

public class DisclaimerActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnAgree, btnDisAgree;
    private TextView tv_disclaimer_content;

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_disclaimer);
        // isShow defaults to true, so the bottom area is hidden only when a caller passes false
        // explicitly, as MineActivity does.
        boolean isShow=getIntent().getBooleanExtra("isShow",true);
        if(!isShow){
            findViewById(R.id.mBottom).setVisibility(View.GONE);
        }
        btnAgree = findViewById(R.id.btnAgree);
        btnDisAgree = findViewById(R.id.btnDisAgree);
        tv_disclaimer_content = findViewById(R.id.tv_disclaimer_content);
        // Any package name other than this one gets the second contact value inserted into the
        // disclaimer_content format string.
        if(this.getPackageName().equals("com.yby.vod.v6.shark")){
            tv_disclaimer_content.setText(getString(R.string.disclaimer_content,"contact-a@mail.example"));
        }else{
            tv_disclaimer_content.setText(getString(R.string.disclaimer_content,"contact-b@mail.example"));
        }
        btnAgree.setOnClickListener(this);
        btnDisAgree.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgree:
                SPUtils.put(this.getBaseContext(), "isAgreeDisclaimer", true);
                // The incoming intent is reused as the result data, so any extras the caller sent
                // come back together with result.
                Intent intent=this.getIntent();
                intent.putExtra("result",true);
                setResult(RESULT_OK,intent);
                DisclaimerActivity.this.finish();
                break;
            case R.id.btnDisAgree:
                // Refusing is stored too, and the caller receives result=false with RESULT_CANCELED.
                SPUtils.put(this.getBaseContext(), "isAgreeDisclaimer", false);
                setResult(RESULT_CANCELED, this.getIntent().putExtra("result", false));
                DisclaimerActivity.this.finish();
                break;
        }
    }
}
