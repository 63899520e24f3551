/*
 * Shows two fixed choices for the chapter picked on the previous screen and passes clicks to
 * ChapterThirdItemClickListener. The title comes from the "item" extra set by ChaperTitleSecond.
 * ExamUtil.chapterCount survives re-creation: it is saved under "ChapterThirdID" and read back in
 * onCreate. The back key returns RESULT_OK so the previous list refreshes. Creation also adds
 * columns to DataBaseTest when NotesNum is missing, and registers a Jackson converter on the
 * RestTemplate.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.LoadingDialogHelper;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.util.ActivityAnimator;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ChaperTitleThird extends BaseActivity {
    private static final int ACTION_ONE = 1;
    private static final int ACTION_TWO = 2;
    private ImageButton backButton;
    private TextView titleView;
    View rootView;
    /**
     * Bundle key under which chapterCount is saved and restored.
     */
    private String stateKey = "ChapterThirdID";
    LoadingDialogHelper loadingDialog;

    /**
     * The list shows exactly these two entries, in this order.
     */
    private String[] mCategories = new String[]{"试题测试","试题练习"};

    Handler handler = new ChapterThirdHandler(this);

    private final RestTemplate restTemplate = new RestTemplate();

    private AdapterView.OnItemClickListener itemClickListener = new ChapterThirdItemClickListener(this);

    /**
     * CLEAR_TOP reuses an existing TopicActivity in the task. The custom transition is applied
     * after the start call.
     */
    public void openTopicActivity() {
        Intent intent = new Intent();
        intent.setClass(this, TopicActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActivityAnimator.overrideTransition(this);
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new ChapterThirdBackClickListener(this));
        titleView = (TextView) findViewById(R.id.app_title);
        String title = getIntent().getStringExtra("item");
        // A missing or empty "item" extra keeps the layout's default title.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_no, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CustomApplication.getInstance().addActivity(this);
        setContentView(R.layout.exam_database_category);

        // The converter is added once, before any request, so JSON bodies can be mapped by
        // Jackson.
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

        // Only on re-creation: it restores the count saved in onSaveInstanceState before any item
        // can be clicked.
        if (savedInstanceState != null) {
            ExamUtil.chapterCount = savedInstanceState.getInt(stateKey);
        }
        loadingDialog = new LoadingDialogHelper(ChaperTitleThird.this);
        ListView lv = (ListView) findViewById(R.id.categorylist);
        lv.setAdapter(new ExamTypeAdapter(getApplicationContext(), R.layout.chaper_third_title_adapter, mCategories));
        lv.setOnItemClickListener(itemClickListener);
        this.initViews();

        // The columns are added only when NotesNum is absent, so repeated launches leave the table
        // unchanged.
        boolean hasNotesNum = ExamDatabase.tableHasColumn(this, "DataBaseTest", "NotesNum");
        if (hasNotesNum == false)
            ExamDatabase.alterDataBaseTestAddColumns(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key. RESULT_OK makes
        // ChaperTitleSecond rebuild its list.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //save state
        outState.putInt(stateKey, ExamUtil.chapterCount);
    }

}
