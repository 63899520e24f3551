/*
 * Fetches the course catalog for the activity's product and user in the background, then turns it
 * into flat CatalogItem rows on the UI thread. onPreExecute shows the loading dialog,
 * doInBackground calls loadCatalog, and onPostExecute passes the resulting Map to
 * handleCatalogResult. That method first sends a message that closes the dialog. It then shows a
 * dialog or appends rows to activity.videoItems, and it calls showVideoTree when any rows exist.
 */
package com.tellenix.video;

import android.os.AsyncTask;

import com.tellenix.video.util.DialogUtil;
import com.tellenix.video.util.tree.CatalogItem;

import java.util.List;
import java.util.Map;

/**
 * 后台异步线程读取菜单数据
 */
class CatalogLoadTask extends AsyncTask {

    final VideoMainActivity activity;

    CatalogLoadTask(VideoMainActivity videoMainActivity) {
        activity = videoMainActivity;
    }

    protected Map loadCatalog(final String... params){
        Map map = null;
        // Any failure returns null, which handleCatalogResult reports as MSG_NETWORK_ERROR.
        try {
            map = VideoMainActivity.restTemplate.getForObject(
                    "http://www.course-site.example/catalog/" + activity.productId
                            + ".do?username=" + activity.userName, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    protected void handleCatalogResult( final Map map){
        super.onPostExecute(map);
        // The message is sent before parsing, so the loading dialog closes even if parsing later
        // shows an error dialog.
        int result = VideoMainActivity.MSG_SHOW_LIST;
        if (null == map) {
            result = VideoMainActivity.MSG_NETWORK_ERROR;
        }
        activity.messageHandler.sendEmptyMessage(result);

        if (null != map && map.size() > 0) {
            boolean mapResult = (Boolean) map.get("success");
            if (!mapResult) {
                String errro = (String) map.get("error");
                String msg = "加载菜单数据失败!";
                // Error codes map to messages: noCourse gives one text, noUser and noRole share
                // another, and any other code gets the generic failure text.
                if ("noCourse".equals(errro)) {
                    msg = "无对应课程!";
                } else if ("noUser".equals(errro) || "noRole".equals(errro)) {
                    msg = "您尚未购买任何课程!";
                }
                DialogUtil.showDialog(activity, msg, DialogUtil.TYPE_ERROR);
                return;
            }

            List catalog = (List) map.get("list");

            if (catalog.size() == 0) {
                DialogUtil.showDialog(activity, "课程视频内容更新中,尽请期待!", DialogUtil.TYPE_INFO);
            }else {
                //解析菜单数据，转换为节点
                int groupNum = 0;
                for (int i = 0; i < catalog.size(); i++) {
                    Map group = (Map) catalog.get(i);
                    List subs = (List) group.get("subs");
                    // A group whose sub list is missing or empty, or whose first sub has no subId,
                    // becomes a lone row with its parentId as id and 0 as parent.
                    if (subs == null
                            || subs.size() <= 0 || ((Map) subs.get(0)).get("subId") == null) {
                        groupNum++;
                        activity.videoItems.add(new CatalogItem(
                                Integer.parseInt(group.get("parentId").toString()), 0, group.get(
                                "parentTitle").toString()));
                    } else {
                        groupNum = Integer.parseInt(group.get("parentId")
                                .toString());
                        // For a group with parentId 5 and subs 51 and 52, the rows are (5,0),
                        // (51,5) and (52,5), so children point at their group's id.
                        activity.videoItems.add(new CatalogItem(groupNum, 0, group.get("parentTitle")
                                .toString()));

                        for (int j = 0; j < subs.size(); j++) {
                            Map item = (Map) subs.get(j);
                            activity.videoItems.add(new CatalogItem(
                                    Integer.parseInt(item.get("subId").toString()), groupNum,
                                    item.get("subTitle").toString()));
                        }
                    }
                }
            }
        }
        // videoItems is appended to and never cleared here.
        if (activity.videoItems.size() > 0) {
            activity.showVideoTree();
        }
    }


    @Override
    protected Map doInBackground(final Object[] objects) {
        return loadCatalog((String[]) objects);
    }


    @Override
    protected void onPostExecute(final Object o) {
        handleCatalogResult((Map) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Failures while showing the dialog are ignored so the load still runs.
            activity.loadingDialog.show("数据加载中...");
        } catch (Exception e) {
        }
    }
}
