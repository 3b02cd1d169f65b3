/*
 * Lets a subclass take or pick one image and get back its file path. goImage opens PictureSelector
 * on the camera, or on the gallery in single-select mode, with cropping and compression.
 * onActivityResult collects the returned paths and passes the first to takeSuccess.
 */
package com.selvovel.common.keep.base;

import android.content.Intent;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvovel.LocalMediaUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickImageActivity extends BaseHeadActivity {


    /**
     * @param sourceType 0 照相 ；1 图库
     */
    protected void goImage(int sourceType) {
        PictureSelectionModel selector;

        // 0 opens the camera; any other value opens the gallery with its camera entry hidden.
        if (sourceType == 0) {
            selector = PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage());
        } else {
            selector = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .isCamera(false)
                    .selectionMode(PictureConfig.SINGLE); // 单选
        }

        // PictureConfig.CHOOSE_REQUEST in forResult must match the request code checked in
        // onActivityResult. Crop is free-style without rotation, compressed at quality 60.
        selector.freeStyleCropEnabled(true)  // 自由裁剪
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .compress(true)//开启压缩
                .cropCompressQuality(60)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .enableCrop(true)// 是否裁剪

                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code

        ;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored here, after the base handling has
        // run.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);

            log(images.toString());
            List<String> cutPathList = new ArrayList<>();//裁剪路径
            for (int i = 0; i < images.size(); i++) {
                cutPathList.add(LocalMediaUtils.getPath(images.get(i)));
            }

            // Only the first path is passed on, matching the single image goImage requests.
            takeSuccess(cutPathList.get(0));
        }

    }

    /**
     * Does nothing by default; subclasses override it to use the path.
     */
    protected void takeSuccess(String s) {

    }
}
