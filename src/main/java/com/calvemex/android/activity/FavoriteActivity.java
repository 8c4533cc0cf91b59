/*
 * Lists the saved favorite VodProgram records in a grid, opens the player on a tap and offers
 * deletion on a long press. The list is read from the database in onCreate and read again in every
 * onResume, and each reload builds a new FavoriteAdapter over the new list. A long press records
 * the item's sid in delSid and shows a full-screen popup. Its shared listener dismisses the popup,
 * and only the submit button deletes that sid and reloads the grid.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.ev.player.model.VodProgram;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.quavotro.android.iptv.adapter.FavoriteAdapter;

import java.util.List;

public class FavoriteActivity extends Activity {

    private Context mContext;
    public FavoriteAdapter madapter;
    public List<VodProgram> mlist;
    public GridView mlistView;
    /**
     * Non-null only while the delete popup is showing; the dialog listener clears it after
     * dismissing.
     */
    private PopupWindow mUpdatePopupWindow;
    private Button mBtnSubmit, mBtnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        mContext = this;
        // initdata must run before initwidget, because the first adapter is built from mlist.
        initdata();
        initwidget();
    }

    @Override
    protected void onResume() {
        // Reloading here keeps the grid in step with changes made while another screen was on top;
        // on first start the list is therefore queried twice, once in onCreate and once here.
        upList();
        super.onResume();
    }

    private void upList() {
        // mlist and the adapter are replaced together, so grid positions always index the same
        // list that click handlers read.
        mlist = DaoUtils.getVodProgramInstance(getBaseContext()).QueryAll(VodProgram.class);
        madapter = new FavoriteAdapter(mContext, mlist);
        mlistView.setAdapter(madapter);
    }

    private void initdata() {
        mlist = DaoUtils.getVodProgramInstance(getBaseContext()).QueryAll(VodProgram.class);

    }

    private void initwidget() {
        mlistView = findViewById(R.id.favorite_list);
        madapter = new FavoriteAdapter(mContext, mlist);
        mlistView.setAdapter(madapter);
        mlistView.setOnItemClickListener(new OnGridVodItemClickListener());
        mlistView.setOnItemLongClickListener(listOnItemLongClickListener);
    }

    private final AdapterView.OnItemLongClickListener listOnItemLongClickListener =
            new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes mlist, which matches the adapter's list because both are
                    // set in the same method.
                    delSid = mlist.get(i).getSid();
                    initPopWindow();
                    return true;
                }
            };

    /**
     * Holds the sid of the last long-pressed item; it is read only when submit is pressed.
     */
    private String delSid = "";
    private final View.OnClickListener mDialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Both buttons close the popup first; cancel does nothing more.
            mUpdatePopupWindow.dismiss();
            mUpdatePopupWindow = null;
            if (view == mBtnSubmit) {
                // After deleting by sid, upList queries again so the removed item disappears from
                // the grid.
                DaoUtils.getVodProgramInstance(getBaseContext()).deleteBySid(delSid);
                upList();
            }
        }
    };

    @SuppressLint("NewApi")
    private void initPopWindow() {
        try {
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog, null);
            mBtnSubmit = popupView.findViewById(R.id.dialog_submit);
            mBtnCancel = popupView.findViewById(R.id.dialog_cancel);
            mBtnSubmit.setOnClickListener(mDialogClickListener);
            mBtnCancel.setOnClickListener(mDialogClickListener);

            TextView dialog_title = popupView.findViewById(R.id.text_content);
            dialog_title.setText(getResources().getString(R.string.txt_favo_delete_title));
            // The popup is given the full display size, so it covers the whole screen.
            Display display = getWindowManager().getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            mUpdatePopupWindow = new PopupWindow(popupView, width, height, true);
            mUpdatePopupWindow.setFocusable(true);
            mUpdatePopupWindow.showAsDropDown(popupView, 0, 0);
            mUpdatePopupWindow.setOutsideTouchable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class OnGridVodItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The whole VodProgram is passed to BaseVideoViewActivity under the intent_param1 key.
            VodProgram program = mlist.get(position);
            Intent i = new Intent(mContext, BaseVideoViewActivity.class);
            i.putExtra("intent_param1", program);
            mContext.startActivity(i);
        }
    }

}
