/*
 * Two-slot image picker row. It inflates its layout, applies the wuImg1/wuImg2 attributes to the
 * slot icons and tag labels, and can hide the second slot. A click on a slot stores that slot's
 * index in doImgIndex and calls showTakePhoneDialog. Later, when the host forwards a
 * PictureSelector result to onActivityResult, the first picked item's path is shown in the slot
 * that doImgIndex names. doImgIndex is kept in the saved instance state, so a result that arrives
 * after the view is recreated still lands in the slot that was tapped.
 */
package com.selvovel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.R;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvovel.LocalMediaUtils;
import com.selvovel.common.keep.glide.GlideInit;

import java.util.List;

public class WidgetUploadImage extends LinearLayout {

    /**
     * Icon views for each slot, filled from the attributes or from setDefaultValue; img1 and img2
     * below receive the picked image instead.
     */
    private ImageView img1TagIv;
    private ImageView img2TagIv;
    private TextView img1TagTv;
    private TextView img2TagTv;
    private ImageView img1;
    private ImageView img2;
    /**
     * Slot awaiting a result: 0 for the first and 1 for the second. It is set on click and read in
     * takeSuccess.
     */
    private int doImgIndex;
    private boolean img2Force;

    public WidgetUploadImage(Context context) {
        this(context, null);
    }

    public WidgetUploadImage(Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * initView must run before initAttr, because initAttr writes into the views that initView
     * looks up; in the other order those fields would still be null.
     */
    public WidgetUploadImage(Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initView();
        initAttr(attr);
    }

    private void initAttr(AttributeSet attr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.WidgetUploadImage);
        
        Drawable realImg1 = typedArray.getDrawable(R.styleable.WidgetUploadImage_wuImg1);
        Drawable realImg2 = typedArray.getDrawable(R.styleable.WidgetUploadImage_wuImg2);
        String img1Tag = typedArray.getString(R.styleable.WidgetUploadImage_wuImg1Tag);
        String img2Tag = typedArray.getString(R.styleable.WidgetUploadImage_wuImg2Tag);
        
        // Defaults are img2Force true and showImg2 1, so with no attributes both slots show.
        img2Force = typedArray.getBoolean(R.styleable.WidgetUploadImage_wuImg2Force, true);
        int showImg2 = typedArray.getInt(R.styleable.WidgetUploadImage_wuShowImg2, 1);
        typedArray.recycle();
        setDefaultValue(realImg1, realImg2, img1Tag, img2Tag);
        // Only the exact value 0 hides the second slot; any other value leaves it as the layout
        // defines it.
        if(0 == showImg2){
            findViewById(R.id.img2_layout).setVisibility(GONE);
        }
    }

    /**
     * A null drawable leaves the icon the layout already shows, while a null tag becomes an empty
     * string and clears the label.
     */
    private void setDefaultValue(Drawable realImg1, Drawable realImg2, String img1Tag, String img2Tag) {
        if(realImg1 != null) img1TagIv.setImageDrawable(realImg1);
        if(realImg2 != null) img2TagIv.setImageDrawable(realImg2);
        img1Tag = img1Tag == null ? "" :img1Tag;
        img1TagTv.setText(img1Tag);
        img2Tag = img2Tag == null ? "" : img2Tag;
        img2TagTv.setText(img2Tag);
    }

    /**
     * Both arguments are resource ids and both are resolved, so an invalid id such as 0 makes
     * getDrawable throw Resources.NotFoundException rather than keep the old icon.
     */
    public void setDefaultValue(int realImg1, int realImg2, String img1Tag, String img2Tag) {
        setDefaultValue(getResources().getDrawable(realImg1), getResources().getDrawable(realImg2), img1Tag, img2Tag);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_upload_image, this);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img1TagIv = findViewById(R.id.img1_tag_iv);
        img2TagIv = findViewById(R.id.img2_tag_iv);
        img1TagTv = findViewById(R.id.img1_tag_tv);
        img2TagTv = findViewById(R.id.img2_tag_tv);
        // Both slots share one listener, which tells them apart by view id.
        findViewById(R.id.img1_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.img2_layout).setOnClickListener(this::onViewClicked);
    }

    public void setImg2Force(boolean img2Force) {
        this.img2Force = img2Force;
    }

    public void onViewClicked(View view) {
        // Any view other than img1_layout counts as the second slot.
        doImgIndex = view.getId() == R.id.img1_layout ? 0 : 1 ;
        showTakePhoneDialog();
    }

    private void goImage(int type){
        Activity activity = (Activity) getContext();
        PictureSelectionModel selector;
        if(type == 0){
            selector = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage());
        }else {
            selector = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE);
        }
        // Both sources share the crop and compress settings. Request code
        // PictureConfig.CHOOSE_REQUEST must match the check in onActivityResult.
        selector.freeStyleCropEnabled(true)
                .cropCompressQuality(60)
                .minimumCompressSize(100)
                .compress(true)
                .rotateEnabled(false)
                .enableCrop(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * A View receives no activity results on its own, so the hosting screen must pass its results
     * in here. Only RESULT_OK with the CHOOSE_REQUEST code is handled. A cancel or an empty list
     * changes nothing, and when several items come back only the first is used.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == PictureConfig.CHOOSE_REQUEST){
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                if (localMedia.size() > 0) { 
                    takeSuccess(LocalMediaUtils.getPath(localMedia.get(0)));
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable p) {
        // Expects the SavedState built by onSaveInstanceState; the framework saves and restores
        // state only for views that have an id.
        SavedState ss = (SavedState) p;
        super.onRestoreInstanceState(ss.getSuperState());
        this.doImgIndex = ss.doImgIndex;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.doImgIndex = this.doImgIndex;
        return ss;
    }

    private static class SavedState extends BaseSavedState {

        private int doImgIndex;

        /**
         * Reads the super state first and then the int, in the same order that writeToParcel
         * writes them; changing one order without the other would misread the parcel.
         */
        public SavedState(Parcel source) {
            super(source);
            doImgIndex = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(doImgIndex);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public void showTakePhoneDialog() {
    }

    public void takeSuccess(String path){
        // Uses the index stored at click time, so 0 fills img1 and 1 fills img2.
        GlideInit.init(getContext(), path).into(this.doImgIndex == 0 ? img1 : img2);
    }

    public void setImgUrl(String img1Url, String img2Url){
    }

    public String checkData(){
        return null;
    }

    public void doSubmit(ImageUpLoadCallBack imageUpLoadCallBack){
    }

    public interface ImageUpLoadCallBack{
        void onFinish(JSONObject uploadIds);

        JSONObject onUploadSubmit(String url, String loadingId);
    }
}
