/*
 * Lets a goods form show the photos of an existing album among the picked images, then brings the
 * server in line with the final pick. setAlbmuList keeps the album items in albumList and shows
 * their URLs. upLoad runs UpLoadUtils, which first unlinks album photos that are no longer picked.
 * It then sends the picked local files, either as a new photo set when albumList is null or as
 * links added to the album's photo id. Both steps read albumList and getSelectImage(), and
 * checkAnswer turns any answer whose code is not 200 into an IOException.
 */
package com.rendanex.sy.activity.shop;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.activity.AlbumBean;
import com.lzy.okgo.request.PostRequest;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.JsonUtils;
import com.selvovel.common.keep.recycleview.PickImageQuickAdapter;
import com.selvovel.common.utils.ArraysUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopGoodAddImageAdapter extends PickImageQuickAdapter {

    public ShopGoodAddImageAdapter(Activity context) {
        super(context);
    }

    /**
     * Stays null until setAlbmuList runs. Null means there is no album yet, so checkRemove does
     * nothing and checkAdd creates a new photo set.
     */
    List<AlbumBean.AlbumList.Items> albumList;

    /**
     * The field is assigned before the loop, so a null list leaves albumList null and then throws
     * at the loop. URLs are shown in album order.
     */
    public void setAlbmuList(List<AlbumBean.AlbumList.Items> albumList) {
        List<String> imgUrls = new ArrayList<>();
        this.albumList = albumList;
        for (AlbumBean.AlbumList.Items item : albumList) {
            imgUrls.add(item.getPicUrl());
        }
        setUrlImgs(imgUrls);
    }

    /**
     * Deletes unpicked items first, then uploads new local files, then emits {"id", "code":200}.
     * The id is null when nothing new was uploaded. The execute() calls block, so subscribe off
     * the main thread. Any exception from either step, a refused answer included, reaches onError.
     */
    public Observable upLoad() {
        return Observable.create(e -> {
            System.out.println("rx_call"+Thread.currentThread().getName());
            UpLoadUtils upLoadUtils = new UpLoadUtils();
            upLoadUtils.checkRemove();
            JSONObject res = new JSONObject();
            String id = upLoadUtils.checkAdd();
            // The code is always 200 here, because a failed step throws before this line and the
            // Observable ends in onError instead.
            res.fluentPut("id", id).fluentPut("code", 200);
            e.onNext(res.toJSONString());
            e.onComplete();
        });
    }


    public class UpLoadUtils {
        /**
         * 保存 新增图片
         */
        private String checkAdd() throws IOException {
            List<String> selectImgs = getSelectImage();
            List<File> files = new ArrayList<>();

            for (String imgUrl : selectImgs) {
                // A string starting with "http" is taken as already stored on the server and is
                // skipped, so a picked album URL is skipped. Any other string, such as a path on
                // the device, becomes a File to send.
                if (imgUrl.startsWith("http")) {
                } else {
                    files.add(new File(imgUrl));
                }
            }
            if (files.size() > 0) {
                if(albumList == null){
                    // With no album, the current time in milliseconds is used as both the name and
                    // the description of the new photo set. The server's "value" is returned as
                    // the id.
                    String photoTime = new Date().getTime() + "";
                    PostRequest stringPostRequest = (PostRequest) HttpX.postData("Goods/PhotoClient/addPhoto").addFileParams("fileList", files).params("androidStockPhotoPojo"
                            , new JSONObject().fluentPut("name", photoTime).fluentPut("description", photoTime).toJSONString()).params("typeState",true);
                    JSONObject jsonObject = checkAnswer(stringPostRequest.execute());
                    return jsonObject.getString("value");
                }else{
                    // With an album, the files are linked to the photo id of its first item, and
                    // that id is also returned. albumList must hold at least one item, since
                    // get(0) on an empty list throws.
                    checkAnswer(HttpX.postData("Goods/WebManager/PhotoRepository/addPhotoLink").addFileParams("fileList", files)
                            .params("id", albumList.get(0).getPhotoId()).execute());
                    return  albumList.get(0).getPhotoId();
                }
            }
            return null;
        }


        /**
         * 删除图片
         */
        private void checkRemove() throws Exception {
            if (albumList != null) {
                List<String> selectImgs = getSelectImage();
                List<Long> ids = new ArrayList<>();
                for (AlbumBean.AlbumList.Items item : albumList) {
                    // Album items are matched to the pick by exact picUrl, the same strings
                    // setAlbmuList handed to setUrlImgs. For example, items 5 and 7 with only 5's
                    // URL still picked give ids [7].
                    if (!selectImgs.contains(item.getPicUrl())) {
                        ids.add(Long.valueOf(item.getId()));
                    }
                }
                if (ids.size() > 0) {
                    // All ids go in one request, joined with commas, under the photo id of the
                    // first album item.
                    checkAnswer(HttpX.postData("Goods/WebManager/PhotoRepository/deletePhotoLink")
                            .params("id", albumList.get(0).getPhotoId())
                            .params("ids", ArraysUtils.getStr(ids, ",")).execute());
                }
            }
        }

        /**
         * The answer's body read as HttpX reads answers; one that is not a success throws, so the
         * save stops at onError instead of going on as if the images were stored.
         */
        private JSONObject checkAnswer(okhttp3.Response response) throws IOException {
            JSONObject body = JsonUtils.amendBodyJson(response.isSuccessful(), response.body().string());
            if (JsonUtils.getCode(body) != 200) {
                throw new IOException(body.getString(JsonUtils.MSG));
            }
            return body;
        }
    }

}
