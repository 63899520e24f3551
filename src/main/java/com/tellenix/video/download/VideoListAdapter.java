/*
 * Builds each row of the activity's video list: a title that plays the video on tap, and a
 * download button whose visibility, listener, icon and label follow the video's role control value
 * and its saved download record. Rows are recycled through convertView, with a VideoItemHolder
 * stored as the view tag. The holder in use is kept in the activity's shared viewHolder field
 * rather than a local variable. Row data is read from activity.videoList by position, while the
 * constructor's list goes only to the base adapter.
 */
package com.tellenix.video.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.video.adapter.BaseVideoAdapter;
import com.tellenix.video.bean.DownloadRecord;
import com.tellenix.video.util.ActivityInitializer;
import com.tellenix.video.util.VideoInfo;

import java.util.List;

/**
 * 视频列表的适配器类，getView方法中会对ViewHolder进行赋值
 */
public class VideoListAdapter extends BaseVideoAdapter {
    final PlayAndDownloadActivity activity;
    private Context context;

    public VideoListAdapter(PlayAndDownloadActivity activity, Context context,
            List videoList) {
        super(context, videoList);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder attached as the tag, while a recycled row reuses
        // its tag; both paths leave activity.viewHolder pointing at this row's views.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.view_video, null);
            activity.viewHolder = new VideoItemHolder(activity);
            activity.viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.video_title);
            activity.viewHolder.downloadButton = (Button) convertView
                    .findViewById(R.id.btn_download);
            convertView.setTag(activity.viewHolder);
        }
        else {
            activity.viewHolder = (VideoItemHolder) convertView.getTag();
        }
        activity.viewHolder.titleView.setText(((VideoInfo) activity.videoList
                .get(position)).getTitle());
        // Listeners are set again on every call because a recycled row may still hold the listener
        // for the video it showed before.
        activity.viewHolder.titleView
                .setOnClickListener(new PlayClickListener(activity,
                        (VideoInfo) activity.videoList.get(position)));
        // Only a role control of 1 shows the button and gives it a download listener; any other
        // value hides it, though its label is still set below.
        if (((VideoInfo) activity.videoList.get(position)).getRoleControl() == 1) {
            activity.viewHolder.downloadButton.setVisibility(View.VISIBLE);
            activity.viewHolder.downloadButton
                    .setOnClickListener(new DownloadClickListener(
                            activity, (VideoInfo) activity.videoList
                                    .get(position)));
        }
        else {
            activity.viewHolder.downloadButton.setVisibility(View.GONE);
        }
        // 设置下载按钮的状态
        DownloadRecord record = ActivityInitializer.findRecord(
                ((VideoInfo) activity.videoList.get(position)).getTitle(), context);
        if (record != null) {
            if (record.getStatus() == Downloader.FINISH) {
                Drawable image = context.getResources().getDrawable(
                        R.drawable.down_image_video_selecter);
                // Bounds must be set for setCompoundDrawables to draw the image; the width comes
                // from getIntrinsicWidth and the height from getMinimumHeight.
                image.setBounds(0, 0, image.getIntrinsicWidth(),
                        image.getMinimumHeight());
                activity.viewHolder.downloadButton.setCompoundDrawables(null,
                        image, null, null);
                activity.viewHolder.downloadButton.setText("播放");
            }
            else {
                Drawable image = context.getResources().getDrawable(
                        R.drawable.down_image_selecter);
                image.setBounds(0, 0, image.getIntrinsicWidth(),
                        image.getMinimumHeight());
                activity.viewHolder.downloadButton.setCompoundDrawables(null,
                        image, null, null);
                activity.viewHolder.downloadButton.setText("下载中");
            }
        }
        else {
            // No record means nothing has been downloaded; only the label is set here, and the
            // button's icon is left as it was.
            activity.viewHolder.downloadButton.setText("未下载");
        }

        return convertView;
    }

}
