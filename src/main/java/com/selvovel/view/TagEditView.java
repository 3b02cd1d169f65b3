/*
 * Pairs a rounded label with a one-key-clear input field, both inflated from widget_tag_edit, and
 * styles them from attributes. In verify mode (teMustVerify), the label acts as a send-code
 * button: a click posts to sms/smsSend, and on code 200 it starts a 60-second countdown that
 * disables the label. In other cases teInputType picks one of eight keyboard and filter setups,
 * and setInputType can apply a new one later. The countdown is cancelled on detach, but only in
 * verify mode.
 */
package com.selvovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundTextView;
import com.rendanex.sy.R;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.callback.SimpleCommonCallback;
import com.selvovel.common.keep.input.InputFilterDecimalNumber;
import com.selvovel.common.keep.input.InputFilterDomain;
import com.selvovel.common.keep.input.InputFilterEmail;
import com.selvovel.common.keep.input.InputFilterIP;
import com.selvovel.common.keep.input.InputFilterMobile;
import com.selvovel.common.keep.input.InputFilterWord;
import com.selvovel.common.keep.input.InputFilterWord2;
import com.selvovel.common.utils.LogUtils;
import com.selvovel.common.utils.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 把左边文字框+右边输入框一起添加，方便统一设置转变
 */
public class TagEditView extends LinearLayout {
    private RoundTextView tagTv;
    private OneKeyClearEditText textTv;
    private String tagStr;
    private CountDownTimer countDownTimer;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stopTimeCounter also resets the label text and enables it again.
        if (isVerfy) {
            stopTimeCounter();
        }
    }

    public TagEditView(Context context) {
        this(context, null);
    }

    public TagEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must come first: initAttr writes into tagTv and textTv, which initView looks
        // up.
        initView();
        initAttr(attrs);
    }

    public OneKeyClearEditText getTextTv() {
        return textTv;
    }

    public TextView getTagTv() {
        return tagTv;
    }

    private float padding, textSize;
    private boolean isVerfy;
    private int inputType, inputMax, tagColor;

    private void initAttr(@Nullable AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TagEditView);
        tagStr = ta.getString(R.styleable.TagEditView_teTag);
        tagTv.setText(tagStr);
        textTv.setText(ta.getString(R.styleable.TagEditView_teTextValue));
        textTv.setHint(ta.getString(R.styleable.TagEditView_teTip));
        // Read as an integer number of dp, 10 by default. A negative value skips the padding step
        // in initView2.
        padding = ta.getInteger(R.styleable.TagEditView_tePadding, 10);
        isVerfy = ta.getBoolean(R.styleable.TagEditView_teMustVerify, false);
        // A code from 0 to 8 that setInnerInputFilter interprets. It is not an android InputType
        // flag.
        inputType = ta.getInteger(R.styleable.TagEditView_teInputType, 0);
        inputMax = ta.getInteger(R.styleable.TagEditView_teInputMax, 0);
        tagColor = ta.getColor(R.styleable.TagEditView_teLabelColor, Color.GRAY);
        textSize = ta.getDimension(R.styleable.TagEditView_teTextSize, getResources().getDimension(R.dimen.font_size_14));
        ta.recycle();
        // Runs only after every attribute is stored, because initView2 reads these fields.
        initView2();
    }

    private void initView2() {
        log(isVerfy + "-" + inputType + "-" + inputMax);
        if (isVerfy) {
            tagTv.getDelegate().setStrokeColor(getResources().getColor(R.color.colorAccent));
            tagTv.setTextColor(getResources().getColor(R.color.colorAccent));
            tagTv.getDelegate().setStrokeWidth(1);
            tagTv.setGravity(Gravity.CENTER);
            tagTv.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.view_size_2),
                    0, getResources().getDimensionPixelOffset(R.dimen.view_size_2));
            tagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_12));
            tagTv.getDelegate().setCornerRadius(3);
            tagTv.setText("发送验证码");
            tagTv.setMinWidth((int) (80 * PhoneInfo.getScreenMetrics(getContext()).density));//dp
            // A verify-mode field accepts at most 4 characters and uses the phone keyboard.
            textTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new InputFilterMobile()});
            textTv.setInputType(InputType.TYPE_CLASS_PHONE);
            tagTv.setOnClickListener(new VerfyGetOnClickListener());
        } else {
            setInnerInputFilter();
        }
        // Runs in both modes, so the teLabelColor value (grey by default) replaces the accent
        // colour set above. Likewise, textSize below replaces the font_size_12 label size.
        tagTv.setTextColor(tagColor);

        tagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (padding >= 0) {
            // Converts dp to px, for example 10 dp at density 3.0 gives 30 px. It pads the first
            // child of this layout on all four sides.
            int paddingPx = (int) (padding * PhoneInfo.getScreenMetrics(getContext()).density);//dp
            getChildAt(0).setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        }
    }


    private class VerfyGetOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Posts with type 2. On code 200 it passes the response's data string to setText and
            // starts the countdown. Any other code shows the response's msg instead.
            HttpX.postData("sms/smsSend").params("type", 2).execute(new SimpleCommonCallback<JSONObject>(getContext()) {
                @Override
                public void onSuccess(JSONObject t, Call call, Response response) {
                    if (t.getIntValue("code") == 200) {
                        String string = t.getString("data");
                        setText(string);
                        startTimeCounter();
                    } else {
                        toast(t.getString("msg"));
                    }
                }
            });
        }
    }

    /**
     * A LengthFilter is added first when inputMax is above 0, then the type-specific filters
     * follow. Example: code 3 with inputMax 10 gives a decimal keyboard and the filters
     * [LengthFilter(10), InputFilterDecimalNumber set to 2].
     */
    private void setInnerInputFilter() {
        List<InputFilter> list = new ArrayList<>();
        if (inputMax > 0) {
            list.add(new InputFilter.LengthFilter(inputMax));
        }
        if (inputType == 1) {
            textTv.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 2) {
            textTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            list.add(new InputFilterWord());
        } else if (inputType == 3) {
            textTv.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            list.add(new InputFilterDecimalNumber().setDecimalNumber(2));
        } else if (inputType == 4) {
            textTv.setInputType(InputType.TYPE_CLASS_PHONE);
            list.add(new InputFilterIP());
        } else if (inputType == 5) {
            textTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            list.add(new InputFilterWord());
            list.add(new InputFilter.AllCaps());
        } else if (inputType == 6) {
            textTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            list.add(new InputFilterWord2());
            list.add(new InputFilter.AllCaps());
        } else if (inputType == 7) {
            textTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            list.add(new InputFilterDomain());
        } else if (inputType == 8) {
            textTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            list.add(new InputFilterEmail());
        }
        // Filters are replaced only when the list has entries. Code 0 with inputMax 0, or an
        // unknown code with no max, leaves the field's current filters and input type as they are.
        if (list.size() > 0) {
            InputFilter[] filers = new InputFilter[list.size()];
            for (int i = 0; i < filers.length; i++) {
                filers[i] = list.get(i);
            }
            textTv.setFilters(filers);
        }
    }

    public void addInputType(int inputType) {
        // ORs raw android InputType flags into the field's current type. Unlike setInputType, it
        // does not touch the filters.
        textTv.setInputType(textTv.getInputType() | inputType);
    }

    /**
     * Takes the same 0–8 codes as teInputType and rebuilds the filters from the stored inputMax.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        setInnerInputFilter();
    }

    private void log(String msg) {
        LogUtils.log(TagEditView.class, msg);
    }

    public void startTimeCounter() {
        // Cancelling any running timer first stops two timers from writing to the label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tagTv.setEnabled(false);
        countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division: for example, 59000 ms gives "59s".
                tagTv.setText((int) millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enabling the label lets it be clicked again to request another code.
                tagTv.setText("重新获取");
                tagTv.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    public void stopTimeCounter() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tagTv.setEnabled(true);
        tagTv.setText("发送验证码");
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_tag_edit, this);
        tagTv = findViewById(R.id.tag_text_1);
        textTv = findViewById(R.id.tag_text_2);
    }

    public String getText() {
        return textTv.getText().toString();
    }

    public void setText(String string) {
        textTv.setText(string);
    }

    public void setTagHitText(String text) {
        // Example: a tag "Name" and text "opt" give "Name(opt)". Characters 4 to 9, the bracketed
        // part, turn grey at 0.8× size. It needs tagStr, which is set only from teTag at
        // construction.
        String tagWithHint = tagStr + "(" + text + ")";
        SpannableString spannableString = new SpannableString(tagWithHint);
        spannableString.setSpan(
                new ForegroundColorSpan(Color.GRAY),
                tagStr.length(),
                tagWithHint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //这里是设置字体大小
        spannableString.setSpan(
                new RelativeSizeSpan(0.8f),
                tagStr.length(),
                tagWithHint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tagTv.setText(spannableString);
    }


    public void setEnabledFalse() {
        // Only the input field is disabled and greyed. The label stays enabled.
        textTv.setTextColor(getResources().getColor(R.color.text_gray));
        textTv.setEnabled(false);

    }

    public void setEnabledTrue() {
        textTv.setTextColor(getResources().getColor(R.color.text_item_33));
        textTv.setEnabled(true);
    }
}
