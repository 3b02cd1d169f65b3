/*
 * Shows one date picker on a floating full-screen page and returns the chosen date to the caller.
 * The caller may pass a starting date as a yyyy-MM-dd string under ExtraDate, and without it the
 * picker starts on today. Tapping submit returns RESULT_OK with the picked date under the same
 * key, and tapping the empty area returns RESULT_CANCELED. It uses the same layout as
 * PickRangDateActivity and hides that layout's radio-button row.
 */
package com.selvovel.common.keep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseFloatFullActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PickDateActivity extends BaseFloatFullActivity {
    @BindView(R.id.data_pick)
    DatePicker dataPick;
    /**
     * Intent extra key, used both for the incoming starting date and for the returned result.
     */
    public static final String ExtraDate = "PickDateActivity_ExtraDate";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_rang_date);
        ButterKnife.bind(this);
        setStatusBarTranslucent();
        initView();
    }

    private void initView() {
        // The shared layout holds begin and end radio buttons that have no role here, so their
        // container is hidden.
        findViewById(R.id.rb_layout).setVisibility(View.GONE);
        if (getIntent().getStringExtra(ExtraDate) != null) {
            setPickDate(getIntent().getStringExtra(ExtraDate));
        } else {
            Calendar calendar = Calendar.getInstance();
            dataPick.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    new PickDateChangedListener());
        }
    }

    @OnClick(R.id.empty_view)
    public void onEmptyViewClicked() {
        setResult(RESULT_CANCELED);
        close();
    }

    /**
     * Parses a yyyy-MM-dd string and moves the picker to it. Calendar.MONTH is zero-based, as
     * DatePicker expects, so a "03" month becomes 2. On a ParseException the trace is printed and
     * the picker keeps whatever date it already had.
     */
    public void setPickDate(String pickDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(pickDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            dataPick.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    new PickDateChangedListener());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Today's date in the yyyy-MM-dd form that setPickDate parses, so callers can pass it as
     * ExtraDate.
     */
    public static String getDefaultDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    @OnClick(R.id.submit)
    public void onSubmitClicked() {
        Intent intent = new Intent();
        // getMonth is zero-based, so one is added. Month and day are not zero-padded, so a
        // third-month, fifth-day pick yields "-3-5" rather than the padded input form.
        intent.putExtra(ExtraDate, dataPick.getYear() + "-" + (dataPick.getMonth() + 1) + "-" + dataPick.getDayOfMonth());
        setResult(RESULT_OK, intent);
        close();
    }

    /**
     * The change callback is empty, so the picked date is only read when submit is tapped.
     */
    private class PickDateChangedListener implements DatePicker.OnDateChangedListener {

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        }
    }
}
