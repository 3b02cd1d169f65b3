package com.selvovel.common.keep.recycleview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rendanex.sy.R;
import com.selvovel.LocalMediaUtils;
import com.selvovel.common.keep.glide.GlideInit;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格: 已选图片(网址或本地路径)可删除, 末尾为添加格, 最多 maxSize 张
 */
public class PickImageQuickAdapter extends BaseQuickAdapter<String, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    // 添加格
    private static final String AddItem = "";
    protected Activity activity;
    private int maxSize = 9;
    private boolean enabled = true;

    public PickImageQuickAdapter(Activity activity) {
        super(R.layout.item_pick_image);
        this.activity = activity;
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
        refresh(new ArrayList<>());
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        refresh(getSelectImage());
    }

    public void setEnabledTrue() {
        enabled = true;
        refresh(getSelectImage());
    }

    public void setEnableFalse() {
        enabled = false;
        refresh(getSelectImage());
    }

    public void setUrlImgs(List<String> imgUrls) {
        refresh(new ArrayList<>(imgUrls));
    }

    /**
     * 已选图片: 原有网址不变, 新选的为本地路径
     */
    public List<String> getSelectImage() {
        List<String> imgs = new ArrayList<>(getData());
        imgs.remove(AddItem);
        return imgs;
    }

    private void refresh(List<String> imgs) {
        if (enabled && imgs.size() < maxSize)
            imgs.add(AddItem);
        setNewData(imgs);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img = helper.getView(R.id.img);
        if (AddItem.equals(item)) {
            img.setImageResource(R.drawable.jia_hao_);
            helper.setVisible(R.id.delete, false);
        } else {
            GlideInit.init(activity, item).into(img);
            helper.setVisible(R.id.delete, enabled);
            helper.addOnClickListener(R.id.delete);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (AddItem.equals(getItem(position)))
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(maxSize - getSelectImage().size())
                    .compress(true)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.delete && enabled) {
            List<String> imgs = getSelectImage();
            imgs.remove(position);
            refresh(imgs);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<String> imgs = getSelectImage();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                if (imgs.size() < maxSize)
                    imgs.add(LocalMediaUtils.getPath(media));
            }
            refresh(imgs);
        }
    }

    /**
     * 单选一张图片, 结果回到 onActivityResult (PictureConfig.CHOOSE_REQUEST)
     */
    public static void pickImgSingle(Activity activity, boolean crop, boolean compress) {
        pickImgSingle(PictureSelector.create(activity), crop, compress);
    }

    public static void pickImgSingle(Fragment fragment, boolean crop, boolean compress) {
        pickImgSingle(PictureSelector.create(fragment), crop, compress);
    }

    private static void pickImgSingle(PictureSelector selector, boolean crop, boolean compress) {
        selector.openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(crop)
                .freeStyleCropEnabled(crop)
                .rotateEnabled(false)
                .compress(compress)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * pickImgSingle 的结果: 选中图片的路径, 否则 null
     */
    public static String onActivityResultStatic(Integer requestCode, Integer resultCode, Intent data) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list.size() > 0)
                return LocalMediaUtils.getPath(list.get(0));
        }
        return null;
    }
}
