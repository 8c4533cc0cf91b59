/*
 * Settings screen with two TV lists: one for download speed presets, one for the player kernel.
 * The speed presets come from the JSON cached under "BTParameter" or, when that is empty, from a
 * POST request. A picked preset is stored as "default_plan_speed" and applied to the app's BT
 * engine. The kernel list always has three fixed rows, and a pick is stored as "default_plan_id"
 * and pushed to PlayerConfig. speedPosition and kernelPosition remember the last selected row, so
 * a click can redraw both the old and the new row.
 */
package com.calvemex.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.tordarel.utils.common.DLString;

import com.android.ev3.vod.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.util.SPUtils;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.calvemex.android.adapter.ListPlayerParmsAdapter;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.BTParameter;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity {
    TvRecyclerView playSpeed;
    TvRecyclerView playKernel;

    private ListPlayerParmsAdapter playSpeedAdapter;

    private ListPlayerParmsAdapter playKernelAdapter;

    private MyApplication app;

    /**
     * -1 means no row is known yet, and the click handlers then skip redrawing a previous row.
     */
    int speedPosition = -1;
    int kernelPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_player);
        playSpeed = findViewById(R.id.playSpeed);
        playKernel = findViewById(R.id.playKernel);
        // Order matters: initViews creates the adapters that setListener's handlers and initData's
        // loaders write into.
        initViews();
        setListener();
        initData();
    }

    private void initViews() {
        playSpeed.setSpacingWithMargins(20, 20);
        playKernel.setSpacingWithMargins(20, 20);

        playSpeedAdapter = new ListPlayerParmsAdapter(this, 240);
        playKernelAdapter = new ListPlayerParmsAdapter(this, 240);
        playSpeed.setAdapter(playSpeedAdapter);
        playKernel.setAdapter(playKernelAdapter);
        playSpeed.setSelectedItemAtCentered(true);
        playKernel.setSelectedItemAtCentered(true);
    }

    private void initData() {
        app = MyApplication.getInstance();
        parseBTParameter();
        initKernelList();
    }


    /**
     * Maps the stored id to a PlayerConfig plan: 0 or a missing key gives 0, 1 gives 1, 2 gives 2,
     * and any other value (for example 5) gives 1.
     */
    private void initPlayerKernel() {//初始化播放内核
        try {
            int def_plan_id = (int) SPUtils.get(getBaseContext(), "default_plan_id", 0);
            System.out.println("----===initPlayerKernel=" + def_plan_id);
            if (def_plan_id != 0) {
                switch (def_plan_id) {
                    case 1:
                        PlayerConfig.setDefaultPlanId(1);
                        break;
                    case 2:
                        PlayerConfig.setDefaultPlanId(2);
                        break;
                    default:
                        PlayerConfig.setDefaultPlanId(1);
                        break;
                }
            } else {
                PlayerConfig.setDefaultPlanId(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 描述：下载的配置
     **/
    public void parseBTParameter() {
        // Only the empty default, meaning nothing is cached, takes the network path below.
        final String json = (String) SPUtils.get(app, "BTParameter", "");
        if (!TextUtils.isEmpty(json)) {
            BTParameter parameter = GsonFactory.getSingletonGson().fromJson(json, new TypeToken<BTParameter>() {
            }.getType());
            showSpeedList(parameter);
        } else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            // The same timestamp string is passed for two arguments of doPost.
            OkHttpTools.doPost(InterfaceConfig.HOST_MAIN_DL, InterfaceConfig.INTERFACE_API.BT_PARAMETER_API, timestamp, timestamp, new OkHttpTools.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    try {
                        Gson gson = new Gson();
                        // The response is only shown here; this method does not write it under
                        // "BTParameter".
                        BTParameter parameter = gson.fromJson(json, BTParameter.class);
                        if (parameter != null) {
                            showSpeedList(parameter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // On failure it falls back to whatever is cached under "BTParameter" at that
                    // moment.
                    final String json = (String) SPUtils.get(app, "BTParameter", "");
                    if (null != json) {
                        BTParameter parameter = GsonFactory.getSingletonGson().fromJson(json, new TypeToken<BTParameter>() {
                        }.getType());
                        if (parameter != null) {
                            if (parameter.getDlcnf() != null && !parameter.getDlcnf().isEmpty()) {
                                runOnUiThread(() -> {
                                    playSpeedAdapter.setDatas(parameter.getDlcnf());
                                    // Unlike showSpeedList, the stored value (default 0) is used
                                    // directly as the row position, without matching it against
                                    // each row's speedindex.
                                    int speedindex = (int) SPUtils.get(getBaseContext(), "default_plan_speed", 0);
                                    playSpeedAdapter.setSelectPosition(speedindex);
                                    playSpeedAdapter.notifyDataSetChanged();
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 描述：BT参数处理
     **/
    private void initDlLimit(@Nullable BTParameter.DlcnfDTO dlcnfDTO) {
        // Nothing happens when the BT engine is absent. Each limit is applied only when it is
        // above 0, so a 0 leaves the engine's current setting unchanged.
        if (app.mTordarelBT != null) {
            //每个任务的最大连接数，就是允许每个下载内容同时提供数据的服务器数量
            if (dlcnfDTO.getMaxtotalconn() > 0) {
                app.mTordarelBT.DLBT_SetMaxTotalConnection(dlcnfDTO.getMaxtotalconn());
            }
            //允许同时发起连接的服务器数量
            if (dlcnfDTO.getMaxhalfopenconn() > 0) {
                app.mTordarelBT.DLBT_SetMaxHalfOpenConnection(dlcnfDTO.getMaxhalfopenconn());
            }
            //开启或关闭DHT
            if (dlcnfDTO.getDht() == 0) {
                app.mTordarelBT.DLBT_DHT_Stop();
            } else {
                app.mTordarelBT.DLBT_DHT_Start((short) DLString.serverPort);
            }
            //UDP传输
            if (dlcnfDTO.getUdp() == 0) {
                app.mTordarelBT.DLBT_EnableUDPTransfer(0);
            } else {
                app.mTordarelBT.DLBT_EnableUDPTransfer(1);
            }
            //下载限速
            if (dlcnfDTO.getDlspeed() > 0) {
                app.mTordarelBT.DLBT_SetDownloadSpeedLimit(dlcnfDTO.getDlspeed());
            }
            //上传限速
            if (dlcnfDTO.getUpspeed() > 0) {
                app.mTordarelBT.DLBT_SetUploadSpeedLimit(dlcnfDTO.getUpspeed());
            }
        }
    }

    /**
     * 描述：初始化播放内核
     **/
    private void initKernelList() {
        // The rows are MediaPlayer, IjkPlayer and EXOPlayer at positions 0, 1 and 2, the same
        // numbers the kernel click handler stores as "default_plan_id", so the stored id doubles
        // as the row position.
        List<BTParameter.DlcnfDTO> dlcnfDTOS = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String speedtype = i == 0 ? "MediaPlayer" : i == 1 ? "IjkPlayer" : "EXOPlayer";
            dlcnfDTOS.add(new BTParameter.DlcnfDTO(speedtype));
        }
        playKernelAdapter.setDatas(dlcnfDTOS);
        // A missing key defaults to 1 here, which highlights the IjkPlayer row.
        int selectPosition = (int) SPUtils.get(getBaseContext(), "default_plan_id", 1);
        playKernelAdapter.setSelectPosition(selectPosition);
        playKernelAdapter.notifyDataSetChanged();
        // Seeds kernelPosition so the first click also redraws the row that was highlighted at
        // load.
        kernelPosition = selectPosition;
    }

    /**
     * 描述：初始化监听
     **/
    private void setListener() {
        playSpeed.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Marks and redraws the new row, redraws the previous one so its highlight clears,
                // then remembers the new one.
                playSpeedAdapter.setSelectPosition(position);
                playSpeedAdapter.notifyItemChanged(position);
                if (speedPosition != -1) {
                    playSpeedAdapter.notifyItemChanged(speedPosition);
                }
                speedPosition = position;
                BTParameter.DlcnfDTO dto = playSpeedAdapter.getItem(position);
                // Stores the preset's speedindex, not the row position; showSpeedList maps it back
                // to a row.
                SPUtils.put(getBaseContext(), "default_plan_speed", dto.getSpeedindex());
                // Applies the preset to the engine right away, not only on the next start.
                initDlLimit(dto);
                ToastUtils.show("Setting Speed " + dto.getSpeedtype() + " success.");
            }
        });
        playKernel.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                playKernelAdapter.setSelectPosition(position);
                playKernelAdapter.notifyItemChanged(position);
                BTParameter.DlcnfDTO dto = playKernelAdapter.getItem(position);
                if (kernelPosition != -1) {
                    playKernelAdapter.notifyItemChanged(kernelPosition);
                }
                kernelPosition = position;

                // Matches the label text set in initKernelList; a label outside these three stores
                // nothing, and initPlayerKernel still re-applies the previous id.
                switch (dto.getSpeedtype()) {
                    case "IjkPlayer":
                        SPUtils.put(getBaseContext(), "default_plan_id", 1);
                        break;
                    case "EXOPlayer":
                        SPUtils.put(getBaseContext(), "default_plan_id", 2);
                        break;
                    case "MediaPlayer":
                        SPUtils.put(getBaseContext(), "default_plan_id", 0);
                        break;
                }
                SPUtils.put(SettingActivity.this,"is_it_setting",1000);
                // Re-reads the id stored just above and pushes it to PlayerConfig.
                initPlayerKernel();
                ToastUtils.show("Setting Kernel " + dto.getSpeedtype() + " success.");

            }
        });
    }

    /**
     * The adapter update runs on the UI thread because the network callback can call this from
     * another thread. A stored speed of -1 (none) falls back to the parameter's default index. The
     * loop picks the last row whose speedindex equals it, or row 0 if none does. Example: rows
     * with speedindex 0, 3, 5 and a stored 5 give position 2, while a stored 7 gives 0.
     */
    private void showSpeedList(BTParameter parameter) {
        try {
            if (parameter != null) {
                if (parameter.getDlcnf() != null && !parameter.getDlcnf().isEmpty()) {
                    runOnUiThread(() -> {
                        List<BTParameter.DlcnfDTO> dlcnf = parameter.getDlcnf();
                        playSpeedAdapter.setDatas(dlcnf);
                        int speedindex = (int) SPUtils.get(getBaseContext(), "default_plan_speed", -1);
                        if (speedindex == -1) {
                            speedindex = parameter.getDefaultspeedindex();
                        }

                        int position = 0;
                        for (int i = 0; i < dlcnf.size(); i++) {
                            if (dlcnf.get(i).getSpeedindex() == speedindex) {
                                position = i;
                            }
                        }
                        playSpeedAdapter.setSelectPosition(position);
                        speedPosition = position;
                        playSpeedAdapter.notifyDataSetChanged();
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
