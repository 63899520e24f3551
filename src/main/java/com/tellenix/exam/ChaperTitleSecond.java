/*
 * Lists the sections of one chapter and opens the next screen once a section is ready. The
 * ChapterInfo comes from the launching intent under "section", and each row's label and number are
 * copied into two parallel arrays. On creation the TestNumber table gets an AllTestNum column and
 * is rebuilt if the column is missing. Clicks go to ChapterSecondItemClickListener.
 * navigateToThird goes ahead only when the shared static counter finishedSteps equals
 * REQUIRED_STEPS. ExamUtil.chapterCount is captured when the activity is built and put back in
 * onDestroy.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.ChapterInfo;
import com.tellenix.tools.ChapterItem;
import com.tellenix.tools.ChapterListAdapter;
import com.tellenix.tools.LoadingDialogHelper;
import com.tellenix.ui.activity.BaseActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Activity for Second Chapter.
 */
public class ChaperTitleSecond extends BaseActivity {


    private ImageButton backButton;
    private TextView titleView;
    public static final String SECTION_KEY = "section";
    private static final int STATE_ONE = 1;
    private static final int REQUIRED_STEPS = 2;
    private static final int STATE_THREE = 3;
    private static final int STATE_FOUR = 4;
    private static final int STATE_FIVE = 5;
    private static final int STATE_SIX = 6;
    /**
     * Static, so every instance shares it. navigateToThird acts only when it equals REQUIRED_STEPS
     * (2), then resets it to 0.
     */
    static int finishedSteps = 0;
    ListView categoryList;
    ChapterInfo chapterSectionInfo;
    Socket socket;
    LoadingDialogHelper loadingDialog;
    File databaseFile;
    String databasePath = new String();
    OutputStream outputStream = null;
    /**
     * Any messages still queued on this handler are dropped in onDestroy.
     */
    Handler handler = new ChapterTitleHandler(this);
    /**
     * sectionTitles[i] and ids[i] describe the same chapter item. Both stay null when no
     * ChapterInfo was passed.
     */
    String[] sectionTitles = null;
    String selectedTitle = null;
    private int[] ids = null;
    /**
     * Read when the field is initialised, before onCreate runs, so onDestroy can undo changes that
     * later screens make to the shared count.
     */
    int savedChapterCount = ExamUtil.chapterCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exam_database_category);
        CustomApplication.getInstance().addActivity(this);
        categoryList = (ListView) findViewById(R.id.categorylist);
        // The launching intent must carry extras. A missing "section" entry leaves
        // chapterSectionInfo null, and the list gets no adapter.
        chapterSectionInfo = (ChapterInfo) getIntent().getExtras().getSerializable(SECTION_KEY);
        if (chapterSectionInfo != null) {
            int itemCount = chapterSectionInfo.getItems().size();
            sectionTitles = new String[itemCount];
            ids = new int[itemCount];
            for (int idx = 0; idx < itemCount; idx++) {
                // Row labels come from each item's getId() value, and the parallel number array
                // comes from getNumber().
                sectionTitles[idx] = ((ChapterItem) chapterSectionInfo.getItems().get(idx)).getId();
                ids[idx] = ((ChapterItem) chapterSectionInfo.getItems().get(idx)).getNumber();
            }
        }
        loadingDialog = new LoadingDialogHelper(this);
        // An empty chapter leaves the list without an adapter, so no rows are shown.
        if (sectionTitles != null && sectionTitles.length > 0)
            categoryList.setAdapter(new ChapterListAdapter(this, sectionTitles, ids));

        this.initViews();

        // Schema upgrade: the column is added first and the table is then rebuilt, in that order,
        // only when AllTestNum is absent.
        boolean hasAllTestNum = ExamDatabase.tableHasColumn(this, "TestNumber","AllTestNum");
        if (hasAllTestNum == false) {
            ExamDatabase.alterTestNumberAddColumn(this);
            ExamDatabase.rebuildTestNumberTable(this);
        }

        categoryList.setOnItemClickListener(new ChapterSecondItemClickListener(this));

    }

    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new ChapterSecondBackClickListener(this));
        titleView = (TextView) findViewById(R.id.app_title);
        // Without chapter info the title keeps the layout's default text.
        if (null != chapterSectionInfo) {
            titleView.setText(chapterSectionInfo.getName());
        }
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_no, R.anim.push_right_out);
    }

    /**
     * If finishedSteps is, say, 1, the method returns at once and any loading dialog stays
     * visible. At 2 it dismisses the dialog, prepares the default record for the current
     * chapterCount, and starts ChaperTitleThird with selectedTitle as "item" and request code 0.
     * It then resets the counter, so the next selection must again reach two steps.
     */
    void navigateToThird(LoadingDialogHelper loadingDialog) {
        if (finishedSteps == REQUIRED_STEPS) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } else
            return;
        ExamUtil.initDefaultRecord(ExamUtil.chapterCount, this);
        Intent intent = new Intent();
        intent.putExtra("item", selectedTitle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, ChaperTitleThird.class);
        startActivityForResult(intent, 0);
        finishedSteps = 0;
    }

    public static String getCallerLocation()
    {
        // Index 0 of the new Throwable's trace is this method, so index 1 is the frame that called
        // it. Its file name and source position are joined into the returned text.
        java.lang.StackTraceElement caller = new java.lang.Throwable().getStackTrace()[1];
        return caller.getFileName() + ": Line " + caller.getLineNumber();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled, which ChaperTitleThird sends on the back key. Rebuilding the
        // adapter from the same arrays refreshes the rows; other result codes change nothing.
        switch (resultCode) {
            case RESULT_OK:
                if (sectionTitles != null)
                    categoryList.setAdapter(new ChapterListAdapter(this, sectionTitles, ids));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Restores the count captured at construction before the dialog and handler are cleaned
        // up.
        ExamUtil.chapterCount = savedChapterCount;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        // A null token removes every pending callback and message, so nothing runs against this
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
