/*
 * Asks for external storage read and write at runtime and, if the user refuses, shows a centered
 * popup that can open this app's system settings page. RxPermissions emits one Boolean, true only
 * when every listed permission was granted; false leads to alertDialog. Below API 23 nothing is
 * requested, because those versions grant manifest permissions at install.
 */
package com.veldavia.http.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.ev3.vod.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Consumer;

public class PermissionUtil {
    public static void requestPermission(Activity activity){
        String[] permissions={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(activity).request(permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        System.out.println("--Mainactivity,权限通过");
                    } else {
                        // Any refusal lands here, so the popup reappears on each call while the
                        // permission stays denied.
                        alertDialog(activity);
                    }
                }
            });
        }
    }
    public  static void alertDialog(@Nullable final Activity context){

        // A null activity means no popup and no error.
        if(context!=null){
            try {
                // 一个自定义的布局，作为显示的内容
                View permissLayout = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
                // Fixed at 800 by 500 pixels whatever the screen density. The true argument makes
                // the popup focusable, so its buttons receive key input.
                final PopupWindow permissPop=new PopupWindow(permissLayout,800,500,true);

                Button setupButn = (Button) permissLayout.findViewById(R.id.setup);
                Button cancelButn = (Button) permissLayout.findViewById(R.id.cancel);

                setupButn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if(permissPop!=null&&permissPop.isShowing()){
                            permissPop.dismiss();
                        }
                        // Dismisses the popup first, then opens the system application details
                        // screen for this package, where the user can grant storage by hand.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                });

                cancelButn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the popup and does not repeat the permission request.
                        if(permissPop!=null&&permissPop.isShowing()){
                            permissPop.dismiss();
                        }

                    }
                });
                permissPop.setOutsideTouchable(false);
                permissPop.setFocusable(true);
                // 设置焦点为按钮
                setupButn.requestFocus();
                permissPop.showAtLocation(permissLayout, Gravity.CENTER,0,0);
                permissPop.setBackgroundDrawable(null);

            }catch (Exception e){
                // Any failure while inflating, finding the buttons or showing is printed, and no
                // popup appears.
                e.printStackTrace();
            }
        }

    }
}
