/*
 * Full-screen pager of images from a string list in the launch intent, opened at a given index and
 * paired with a circle indicator. Each page is a PhotoView loaded through Glide, zoomable unless
 * ExtraScaleable is false, and a tap on any page finishes the activity. The save button reloads
 * the current page's image at full size. It then passes the image to saveImageToGallery, which
 * writes it to external storage and registers it with the media gallery.
 */
package com.selvovel.common.keep.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rendanex.sy.R;
import com.luck.picture.lib.photoview.PhotoView;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.view.circleindicator.CircleIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LargePictureActivity extends BaseActivity {

    /**
     * Boolean extra with default true; false turns off zoom and crops each image to fill its page.
     */
    public static final String ExtraScaleable = "LargePictureActivity_ExtraScaleAble";

    /**
     * String list extra; each entry is either a decimal drawable resource id or any other string,
     * which is passed to GlideInit.init.
     */
    public static final String ExtraImgUrls = "LargePictureActivity_ExtraImgUrls";

    public static final String ExtraImgUrlsIndex = "LargePictureActivity_ExtraImgUrlsIndex";

    @BindView(R.id.preview_pager)
    ViewPager viewPager;

    @BindView(R.id.indicator)
    CircleIndicator indicator;


    /**
     * Set in initView before the adapter exists, and read by every instantiateItem call.
     */
    private boolean canScale;

    public class LargePictureAdapter extends PagerAdapter {
        private List<String> images;
        private Context mContext;

        public LargePictureAdapter(List<String> images, Context context) {
            this.images = images;
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            if (images != null) {
                return images.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = images.get(position);
            PhotoView view = new PhotoView(container.getContext());

            if (!canScale) {
                view.setZoomable(false);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // An entry that parses as an int, for example "12345", loads as a resource through
            // Glide directly. An entry that fails parsing, for example "a.jpg", goes to GlideInit
            // with a FitCenter transform instead.
            try {
                // a numeric entry is a drawable resource id
                int res = Integer.parseInt(url);
                Glide.with(mContext)
                        .load(Integer.valueOf(res))
                        .into(view);
            } catch (NumberFormatException e) {
                GlideInit.init(mContext, url).apply(new RequestOptions().transforms(new FitCenter())).into(view);
            }

            view.setOnViewTapListener((v, x, y) -> finish());
            return view;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_picture);
        ButterKnife.bind(this);
        setStatusBarTranslucent();

        initView();
    }

    private void initView(){
        canScale = getIntent().getBooleanExtra(ExtraScaleable,true);

        ArrayList<String> urls = getIntent().getStringArrayListExtra(ExtraImgUrls);
        // With no images the activity closes before any adapter is set.
        if(urls==null || urls.size() == 0){
            close();
        }else{
            viewPager.setAdapter(new LargePictureAdapter(urls,this));
            // The offscreen limit equals the page count, so every page stays alive and none is
            // destroyed and reloaded while swiping.
            viewPager.setOffscreenPageLimit(urls.size());
            viewPager.addOnPageChangeListener(new LargePicturePageChangeListener());
            indicator.setViewPager(viewPager);

            // ViewPager clamps an index past the end to the last page; the default of 0 opens the
            // first page.
            viewPager.setCurrentItem(getIntent().getIntExtra(ExtraImgUrlsIndex,0));
        }
    }

    private class LargePicturePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int i) {
            // Page changes are only logged; the other two callbacks do nothing.
            log("onPageSelected() called with: i = [" + i + "]");
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Writes a quality-100 JPEG to com.rendanex.sy.design/largeImg on external storage, named by the
     * current millis. It then inserts the file into MediaStore and asks the media scanner to index
     * it. Returns the result of compress(), or false on an IOException.
     */
    public static boolean saveImageToGallery(Context context,Bitmap bitmap){
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"com.rendanex.sy.design";
        File dir = new File(dirPath);

        // mkdir creates one level only, so the app folder must exist before largeImg is made
        // inside it.
        if(!dir.exists()){
            dir.mkdir();
        }
        File imgDir = new File(dirPath,"largeImg");
        if(!imgDir.exists()){
            imgDir.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(imgDir, fileName);

        boolean isSuccess = false;

        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The MediaStore insert and the scan broadcast run whatever compress returned; only
            // the success toast depends on that result.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);

            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
            if(isSuccess){
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // An IOException from the stream or from the insert ends up here, and the method then
            // returns false.
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    @OnClick(R.id.save)
    public void onViewSaveClicked() {
        // The list is reread from the intent and indexed by the current page, so the saved image
        // is the one on screen.
        List<String> urls = getIntent().getStringArrayListExtra(ExtraImgUrls);
        String url = urls.get(viewPager.getCurrentItem());

        GlideInit.initGoodFull(this, url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // The loaded drawable must be a BitmapDrawable for this cast to succeed.
                Bitmap bit = ((BitmapDrawable)drawable).getBitmap();
                saveImageToGallery(LargePictureActivity.this,bit);
            }
        });
    }
}
