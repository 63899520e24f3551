/*
 * Shows the video course catalog as a tree. onCreate calls initView, which sets the layout, reads
 * the user name and video path from the intent, and wires the download and back buttons. Unless
 * ExamUtil.isTrialExpired() returns true, it also starts a CatalogLoadTask. That task fills
 * videoItems and calls showVideoTree, which builds an ExpandableTreeAdapter over them. A leaf
 * click opens PlayAndDownloadActivity. messageHandler, a VideoMessageHandler, closes the loading
 * dialog, and several fields are package-private so that the task and handler can read them.
 */
package com.tellenix.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.LoadingDialogHelper;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.util.LogUtil;
import com.tellenix.video.util.ActivityInitializer;
import com.tellenix.video.util.DialogUtil;
import com.tellenix.video.util.VideoPathHelper;
import com.tellenix.video.util.tree.ExpandableTreeAdapter;
import com.tellenix.video.util.tree.ItemClickListener;
import com.tellenix.video.util.tree.TreeAdapter;
import com.tellenix.video.util.tree.TreeNode;
import com.tellenix.video.download.DownloadListActivity;
import com.tellenix.video.download.PlayAndDownloadActivity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class VideoMainActivity extends BaseActivity {


    //UI handler what values
    private static final int MSG_INIT = 1;
    /**
     * The task sends this on success and the tree code sends it too; the handler only dismisses
     * the loading dialog.
     */
    static final int MSG_SHOW_LIST = 2;
    static final int MSG_NETWORK_ERROR = 3;
    private int pendingId;
    private ListView videoTree;

    private TreeAdapter treeAdapter;

    private ImageButton backButton;
    private TextView downloadButton;
    private LinearLayout rightButtonLayout;
    private CatalogLoadTask catalogTask;

    String userName, password;

    private String cachedValue, videoPath;


    //RestTemplate,视频服务器取得菜单数据
    final static RestTemplate restTemplate = new RestTemplate();

    /**
     * A fixed value set in initView; the task puts it in the catalog URL and leaf clicks pass it
     * to the player.
     */
    int productId;

    /**
     * Raw list of CatalogItem rows that the task fills and the tree adapter reads.
     */
    List videoItems = new ArrayList();

    LoadingDialogHelper loadingDialog;

    /**
     * Created during field initialization on the UI thread, so its messages run there.
     */
    Handler messageHandler = new VideoMessageHandler(this);


    private static final String TAG = "VideomainActivity";

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.main_videotree_layout);
        CustomApplication.getInstance().addActivity(this);
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        backButton = (ImageButton) this.findViewById(R.id.back_button);
        ((TextView) this.findViewById(R.id.app_title)).setText("视频课程");
        // The Jackson converter is added only when the shared template has no converters, so
        // recreating the activity does not add another.
        if (restTemplate.getMessageConverters().isEmpty())
            restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        final Intent i = this.getIntent();
        userName = i.getStringExtra("com.tellenix.polyv_intent.username");
        productId = 10047;
        videoPath = i.getStringExtra("com.tellenix.polyv_intent.videopath");
        VideoPathHelper.setVideoPath(videoPath);
        ActivityInitializer.init(this);
        loadingDialog = new LoadingDialogHelper(this);

        //右侧下载按钮
        downloadButton = (TextView) findViewById(R.id.tv_up_download);
        rightButtonLayout = (LinearLayout) findViewById(R.id.ll_right_button);
        downloadButton.setVisibility(View.VISIBLE);
        rightButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(VideoMainActivity.this,
                        DownloadListActivity.class);
                intent.putExtra("SELECT_DOWNLOAD", 0);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoMainActivity.this.finish();
            }
        });

        // When this check is true, no task is created, catalogTask stays null, and no loading
        // dialog is shown.
        if( ExamUtil.isTrialExpired() ){
            DialogUtil.showDialog(VideoMainActivity.this, "课程视频内容更新中,尽请期待!", DialogUtil.TYPE_INFO);
        }else{
            catalogTask = new CatalogLoadTask(this);
            catalogTask.execute(new String[0]);
        }

    }


    final void showVideoTree() {
        videoTree = (ListView) findViewById(R.id.id_video_tree);
        try {
            treeAdapter = new ExpandableTreeAdapter(videoTree, this,
                    videoItems, 0);
            treeAdapter.setOnItemClickListener(new ItemClickListener() {

                @Override
                public void onItemClick(TreeNode node, int position) {
                    // Only leaves start playback; the intent carries the node's video id, its
                    // label, the product id, the user name and password.
                    if (node.isLeaf()) {
                        Intent intent = new Intent();
                        intent.setClass(VideoMainActivity.this,
                                PlayAndDownloadActivity.class);
                        intent.putExtra("CCVIDEO_ID", node.getVideoId());
                        intent.putExtra("PRODUCT_ID", productId);
                        intent.putExtra("VIDEO_LIST", node.getLabel());
                        intent.putExtra("UserName", userName);
                        intent.putExtra("Password", password);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // If building the adapter fails, the dialog is closed and an error is shown. The code
            // then still sets treeAdapter on the list and sends MSG_SHOW_LIST again, which is
            // harmless because dismissal checks isShowing.
            messageHandler.sendEmptyMessage(MSG_SHOW_LIST);
            e.printStackTrace();
            DialogUtil.showDialog(this, "加载菜单数据失败!", DialogUtil.TYPE_ERROR);
        }
        videoTree.setAdapter(treeAdapter);
        messageHandler.sendEmptyMessage(MSG_SHOW_LIST);
    }


    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    @Override
    protected void onDestroy() {
        LogUtil.logInfo(TAG, "onDestory ...");
        // 课程更新中时不会创建加载任务
        if (catalogTask != null) {
            // cancel(true) interrupts a running fetch, and AsyncTask then skips onPostExecute, so
            // a destroyed activity's tree is not built.
            catalogTask.cancel(true);
        }
        super.onDestroy();
    }

}
