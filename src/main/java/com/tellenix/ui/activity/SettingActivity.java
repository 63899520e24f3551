/*
 * Settings screen with a cloud-sync switch and a resource-reset button. The switch is backed by
 * the "sync_cloud" preference: onResume loads it into the switch and every change writes it back.
 * The reset button deletes the Resource directory and Resource.zip. It then either hands temp.zip
 * to ResetDataTask for extraction or finishes at once with RESET_RESULT_CODE, so the caller knows
 * data must be fetched again.
 */
package com.tellenix.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.MainActivity;
import com.tellenix.tools.ScrollingTextView;
import com.tellenix.util.Prefs;
import com.tellenix.util.ResourceFiles;
import com.tellenix.util.StorageUtil;
import com.tellenix.util.ToastUtil;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Returned via setResult when resources are gone and nothing is left to restore them from.
     */
    public static final int RESET_RESULT_CODE = 0x29a;
    private SwitchCompat syncSwitch;
    private boolean syncEnabled;
    private Button cleanButton;
    private ImageButton helpButton;
    protected ImageButton backButton;
    protected ImageButton optionButton;
    protected ScrollingTextView titleView;
    private TextView hintText;

    @SuppressLint("NewApi")
    private void initViews() {
        // Must run before setContentView, which is why initViews does both, in this order, after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settting);

        syncSwitch = (SwitchCompat) findViewById(R.id.btn_sync);
        cleanButton = (Button) findViewById(R.id.btn_clean_everstar);
        cleanButton.setOnClickListener(this);

        // Registered before onResume sets the saved value, so setChecked there fires this listener
        // only when the value differs, and it then writes back the value just read.
        syncSwitch.setOnCheckedChangeListener(this);
        initTitleBar();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (ScrollingTextView) findViewById(R.id.stv_title);
        optionButton = (ImageButton) findViewById(R.id.ib_option);
        titleView.setText("设置中心");
        backButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
    }

    private void initData() {

    }


    private void resetResources() {
        String dataPath = StorageUtil.getDataRootPath(this.getApplicationContext());
        File dataDir = new File(dataPath);

        File resDir = new File(dataDir, "Resource");
        File resZip = new File(dataDir, "Resource.zip");
        // Both existences are read up front, and each item is deleted only if present.
        boolean hasResDir = resDir.exists();
        boolean hasResZip = resZip.exists();

        if (hasResDir) {
            ResourceFiles.deleteDirectory(resDir);
        }

        if (hasResZip) {
            resZip.delete();
        }

        // temp.zip is looked for in the data root. If it is found, the reset continues
        // asynchronously and the task finishes the activity when extraction ends.
        File temp = new File(dataPath, "temp.zip");
        if (temp.exists()) {
            ResetDataTask task = new ResetDataTask(this);
            String source = ExamUtil.currentStoragePath + "temp.zip";
            String target = ExamUtil.currentStoragePath + "/Resource";
            task.execute(new String[]{source, target});
        } else {
            this.finishWithReset();
        }

        // Shown as soon as deletion is done, before any extraction started above has completed.
        ToastUtil.showSingleToast("资源重置成功", Toast.LENGTH_SHORT);

    }


    private void finishWithReset() {
        setResult(RESET_RESULT_CODE);
        finish();

        MainActivity.getSlideMenu().refresh();

        ToastUtil.showSingleToast("请重新下载数据", Toast.LENGTH_LONG);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean(getApplicationContext(), "sync_cloud", isChecked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clean_everstar:
                resetResources();
                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomApplication.getInstance().addActivity(this);

        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncEnabled = Prefs.getBoolean(getApplicationContext(), "sync_cloud", false);
        syncSwitch.setChecked(syncEnabled);
    }
}
