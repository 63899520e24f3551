// Stand-in for the bokecc (CC video) SDK's player: an Android MediaPlayer that plays a video of the CC video
// service (HttpUtil.videoUrl) by its id.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.IOException;

public class DWMediaPlayer extends MediaPlayer {

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) throws IOException {
        setDataSource(context, Uri.parse(HttpUtil.videoUrl(videoId, userId)));
    }
}
