/*
 * A selectable item row that shows the image, name, number and price of a chosen ItemData, or a
 * placeholder that invites the user to choose or upload. setViewData fills the row and stores the
 * item, setViewDataEmpty clears it back to no selection, and setIsUpLoadImg turns the row into an
 * image-upload prompt. Clicks on the pick button, the image and the addition badge all go to one
 * OnItemClick listener, together with whatever item is held at click time. ItemData carries an
 * item between screens as a Parcelable.
 */
package com.rendanex.sy.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.rendanex.sy.R;
import com.selvovel.common.utils.StringUtil;

public class CustomizeItemView extends LinearLayout {
    private ImageView imgIV;
    private TextView nameTv;
    private TextView noTv;
    private TextView priceTv;
    private RoundTextView goPick;
    private ImageView addition;

    private OnItemClick onItemClick;
    private ItemData itemData; //null则没选定

    public CustomizeItemView(Context context) {
        this(context, null);
    }

    public CustomizeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, so the lookups below find views inside the
        // inflated row.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_customize_item_pick, this);
        imgIV = findViewById(R.id.img);
        nameTv = findViewById(R.id.name);
        noTv = findViewById(R.id.no);
        priceTv = findViewById(R.id.price);
        goPick = findViewById(R.id.goSelect);
        addition = findViewById(R.id.addition);
        // The addition badge starts hidden and is shown only for items whose isItemTagStyleShow is
        // true.
        addition.setVisibility(View.INVISIBLE);
    }

    public ImageView getImgIV() {
        return imgIV;
    }

    public void setViewDataEmpty(String name) {
        nameTv.setText(name);
        noTv.setText("");
        priceTv.setText("");
        goPick.setText("前往选择");
        imgIV.setImageResource(R.drawable.tu_ceng_4_);
        addition.setVisibility(View.INVISIBLE);
        // Clearing the item also makes getPrice return 0 and makes click callbacks receive null.
        itemData = null;
    }

    public ItemData getItemData() {
        return itemData;
    }

    public int getPrice() {
        // Returns 0 when nothing is selected; a price that is not a whole number also reads as 0
        // through ItemData.getPrice.
        return itemData == null ? 0 : itemData.getPrice();
    }

    /**
     * 如果需要上传图片
     */
    public void setIsUpLoadImg() {
        goPick.setText("上传图片");
        nameTv.setText("上传定制图片");
        noTv.setText("最多上传1张图片，\n1:1比例展示效果最佳。");
        // GONE takes the price line out of the layout instead of leaving a blank gap.
        priceTv.setVisibility(GONE);
        imgIV.setImageResource(R.drawable.jia_hao_);
    }


    /**
     * itemData must not be null, because it is dereferenced at once; it is then kept for getPrice
     * and for the click callbacks.
     */
    public void setViewData(ItemData itemData) {
        this.itemData = itemData;
        goPick.setText("重新选择");
        nameTv.setText(itemData.name);
        // A null number hides the number line; any other value, even an empty one, shows the line
        // with the "编号:" prefix.
        if (itemData.no == null) {
            noTv.setVisibility(GONE);
        } else {
            noTv.setVisibility(VISIBLE);
            noTv.setText("编号:" + itemData.no);
        }
        Glide.with(this).load(itemData.imgUrl).into(imgIV);

        try {
            // Float.parseFloat throws NumberFormatException on text such as "abc" and
            // NullPointerException on null; both are caught below, and the raw price string is
            // shown instead.
            String string = "合计:" + StringUtil.formatPrice(Float.parseFloat(itemData.price));
            SpannableString spannableString = new SpannableString(string);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color2));//字体颜色改变
            // Index 3 skips the three-character "合计:" prefix, so only the formatted amount takes
            // the main colour.
            spannableString.setSpan(colorSpan, 3, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceTv.setText(spannableString);
        } catch (NumberFormatException | NullPointerException e) {
            priceTv.setText(itemData.price);
        }
        setAdditionVisible(itemData.isItemTagStyleShow() ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置附加小图是否显示（是否选到推荐组合）
     *
     * @param visible View.VISIBLE or View.INVISIBLE
     */
    public void setAdditionVisible(int visible) {
        addition.setVisibility(visible);
    }

    /**
     * Each call replaces all three click handlers with ones bound to the new listener.
     */
    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        goPick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemData is read when the click happens, so the callback gets the current
                // selection or null, not the item held at registration.
                onItemClick.onPickClick(CustomizeItemView.this, itemData);
            }
        });
        imgIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemImgClick(CustomizeItemView.this, itemData);
            }
        });
        addition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onAdditionClick(CustomizeItemView.this, itemData);
            }
        });
    }


    public interface OnItemClick {
        void onPickClick(CustomizeItemView customizeItemView, ItemData itemData);

        void onItemImgClick(CustomizeItemView customizeItemView, ItemData itemData);

        void onAdditionClick(CustomizeItemView customizeItemView, ItemData itemData);
    }

    /**
     * A Parcelable item record whose setters return this for chaining, for example new
     * ItemData(0).setId(id).setPrice(price).
     */
    public static class ItemData implements Parcelable {
        String imgUrl;
        String name;
        String no;
        /**
         * The price is stored as text; getPrice and the row's price display each parse it on their
         * own.
         */
        String price;
        String id;
        int itemTag;

        String itemTagStyleUploadImg;
        String itemTagStyleUploadText;

        public ItemData(int tagIndex) {
            this.itemTag = tagIndex;
        }

        public ItemData(int tagIndex, String imgUrl, String name, String no) {
            this.itemTag = tagIndex;
            this.imgUrl = imgUrl;
            this.name = name;
            this.no = no;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getItemTagStyleUploadImg() {
            return itemTagStyleUploadImg;
        }

        public ItemData setItemTagStyleUploadImg(String itemTagStyleUploadImg) {
            this.itemTagStyleUploadImg = itemTagStyleUploadImg;
            return this;
        }

        public String getItemTagStyleUploadText() {
            return itemTagStyleUploadText;
        }

        public ItemData setItemTagStyleUploadText(String itemTagStyleUploadText) {
            this.itemTagStyleUploadText = itemTagStyleUploadText;
            return this;
        }

        public int getItemTag() {
            return itemTag;
        }

        public String getId() {
            return id;
        }

        public ItemData setId(String id) {
            this.id = id;
            return this;
        }

        public ItemData setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public ItemData setName(String name) {
            this.name = name;
            return this;
        }

        public ItemData setNo(String no) {
            this.no = no;
            return this;
        }

        public ItemData setPrice(String price) {
            this.price = price;
            return this;
        }

        public int getPrice() {
            try {
                // Integer.parseInt throws NumberFormatException on decimals and on null, so "12.5"
                // or a missing price gives 0.
                return Integer.parseInt(this.price);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * 标记是否 显示附加（一次推荐好的组合 选择项） 展示条件
         *
         * @return boolean
         */
        public boolean isItemTagStyleShow() {
            // True when either upload style field is set; setViewData uses it to show the addition
            // badge.
            return itemTagStyleUploadText != null || itemTagStyleUploadImg != null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor exactly, so
            // a new field goes into both at the same position.
            dest.writeString(this.id);
            dest.writeString(this.imgUrl);
            dest.writeString(this.name);
            dest.writeString(this.no);
            dest.writeString(this.price);
            dest.writeString(this.itemTagStyleUploadImg);
            dest.writeString(this.itemTagStyleUploadText);
            dest.writeInt(this.itemTag);
        }

        protected ItemData(Parcel in) {
            this.id = in.readString();
            this.imgUrl = in.readString();
            this.name = in.readString();
            this.no = in.readString();
            this.price = in.readString();
            this.itemTagStyleUploadImg = in.readString();
            this.itemTagStyleUploadText = in.readString();
            this.itemTag = in.readInt();
        }

        public static final Parcelable.Creator<ItemData> CREATOR = new Parcelable.Creator<ItemData>() {
            @Override
            public ItemData createFromParcel(Parcel source) {
                return new ItemData(source);
            }

            @Override
            public ItemData[] newArray(int size) {
                return new ItemData[size];
            }
        };
    }
}
