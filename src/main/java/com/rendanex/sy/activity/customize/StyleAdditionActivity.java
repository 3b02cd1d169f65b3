/*
 * Lets the user add the engraving image and text for a chosen style, then hands the edited item
 * back to the caller. It reads the ItemData from the intent extra
 * "CustomizeActivity_ExtraItemData" and shows or hides each input depending on whether that item's
 * image and text fields are null. A picked image's path is written into the ItemData. Submit
 * checks both inputs and returns the ItemData as the activity result under the same key.
 */
package com.rendanex.sy.activity.customize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanex.sy.R;
import com.rendanex.sy.view.CustomizeItemView.ItemData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvovel.LocalMediaUtils;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.glide.GlideInit;
import com.selvovel.common.keep.recycleview.PickImageQuickAdapter;
import com.selvovel.view.CountEditText;

import java.util.List;

/**
 * desc   : 选择样式后，添加图片和文字
 */
public class StyleAdditionActivity extends BaseHeadActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.et)
    CountEditText et;
    @BindView(R.id.img_layout)
    LinearLayout imgLayout;
    @BindView(R.id.et_layout)
    LinearLayout etLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_pickstyle_addimg);
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        setTitle("添加照片和文字", 0);
    }

    @Override
    protected void onCreateIdle() {
        super.onCreateIdle();
        // A missing item leaves nothing to edit, so the screen reports it and closes before any
        // view is touched.
        final ItemData itemData = getIntent().getParcelableExtra("CustomizeActivity_ExtraItemData");
        if (itemData == null) {
            toast("未知的样式信息");
            close();
            return;
        }
        // A null image field means the style takes no image, so its section is hidden. Only a
        // value longer than one character is loaded as a preview, so "" or a single character
        // leaves the default picture.
        String uploadImg = itemData.getItemTagStyleUploadImg();
        if (uploadImg == null) {
            imgLayout.setVisibility(View.GONE);
        } else if (uploadImg.length() > 1) {
            GlideInit.initGoodHalf(this, uploadImg).into(img);
        }

        // A null text field hides the text input. Any other value, even "", is pre-filled for
        // editing.
        String uploadText = itemData.getItemTagStyleUploadText();
        if (uploadText == null) {
            etLayout.setVisibility(View.GONE);
        } else {
            et.setText(uploadText);
        }

    }

    @OnClick(R.id.img)
    public void onImgClicked() {
        // The chosen image is expected back in onActivityResult.
        PickImageQuickAdapter.pickImgSingle(StyleAdditionActivity.this, true, true);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used. An empty list leaves the preview and
                    // the item unchanged.
                    if (selectList.size() > 0) {
                        String path = LocalMediaUtils.getPath(selectList.get(0));
                        GlideInit.init(StyleAdditionActivity.this, path).into(img);
                        ItemData itemData = getIntent().getParcelableExtra("CustomizeActivity_ExtraItemData");
                        // Storing the path on the item is what lets the submit check see that an
                        // image was chosen.
                        itemData.setItemTagStyleUploadImg(path);
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.submit)
    public void onSubmitClicked() {
        // Each requirement is checked only when the item's matching field is non-null.
        ItemData itemData = getIntent().getParcelableExtra("CustomizeActivity_ExtraItemData");
        String itemTagStyleUploadText = itemData.getItemTagStyleUploadText();
        if (itemTagStyleUploadText != null) {
            // The text must be at least two characters: "A" is rejected and "AB" passes.
            if (et.getText().length() <= 1) {
                toast("样式必须选择雕刻文字");
                return;
            }
            itemData.setItemTagStyleUploadText(et.getText());
        }
        String itemTagStyleUploadImg = itemData.getItemTagStyleUploadImg();
        if (itemTagStyleUploadImg != null) {
            // An empty path means the style needs an image that has not been picked yet.
            if (itemTagStyleUploadImg.length() == 0) {
                toast("样式必须选择雕刻图像");
                return;
            }
        }
        // The result uses the same extra key as the input, so the caller reads it back the same
        // way.
        Intent intent = new Intent();
        intent.putExtra("CustomizeActivity_ExtraItemData", itemData);
        setResult(Activity.RESULT_OK, intent);
        close();
    }
}
