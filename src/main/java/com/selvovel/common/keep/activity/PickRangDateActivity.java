/*
 * Lets the user pick a begin and an end date and returns them to the caller in order. Two radio
 * buttons hold the dates as yyyy-MM-dd text, and the checked one decides which text the shared
 * DatePicker's changes overwrite. Tapping either button reloads the picker from that button's
 * text. The starting dates come from ExtraBeginDate and ExtraEndDate, or default to yesterday and
 * today. Submit parses both texts, swaps them when begin is later, and returns them under the same
 * keys. Static helpers build "begin;end" strings for common ranges ending today.
 */
package com.selvovel.common.keep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.RadioButton;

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

import org.jetbrains.annotations.NotNull;

public class PickRangDateActivity extends BaseFloatFullActivity {
    public static final String ExtraBeginDate = "PickRangDateActivity_ExtraBeginDate";
    public static final String ExtraEndDate = "PickRangDateActivity_ExtraEndDate";
    @BindView(R.id.date_begin)
    RadioButton dateBegin;
    @BindView(R.id.date_end)
    RadioButton dateEnd;
    @BindView(R.id.data_pick)
    DatePicker dataPick;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_rang_date);
        ButterKnife.bind(this);
        setStatusBarTranslucent();
        initView();
    }

    private void initView() {
        // Both extras are needed. If either is missing, both are replaced by the defaults.
        if (getIntent().getStringExtra(ExtraBeginDate) == null || getIntent().getStringExtra(ExtraEndDate) == null) {
            Calendar calendar = Calendar.getInstance();
            dateEnd.setText(getDateText(calendar));
            // The calendar is shifted in place after the end text is taken, so begin becomes the
            // day before and the picker opens on it.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            dateBegin.setText(getDateText(calendar));
            dataPick.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    new PickDateChangedListener());
        } else {
            dateEnd.setText(getIntent().getStringExtra(ExtraEndDate));
            String dataBegin = getIntent().getStringExtra(ExtraBeginDate);
            dateBegin.setText(dataBegin);
            // The picker opens on the begin date, not the end date.
            setPickDate(dataBegin);
        }
    }

    @NotNull
    private String getDateText(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    @OnClick(R.id.empty_view)
    public void onEmptyViewClicked() {
        setResult(RESULT_CANCELED);
        close();
    }

    @OnClick({R.id.date_begin, R.id.date_end})
    public void onDateRbClicked(RadioButton rb) {
        setPickDate(rb.getText().toString());
    }

    /**
     * Range of i days ending today inclusive. For i = 7 the calendar moves back 6 days, so both
     * ends count and seven days are covered. For i = 1 it gives today;today, and for i = 0 begin
     * is tomorrow.
     */
    public static String getDataRange(int i) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String end = format.format(calendar.getTime());

        calendar.add(Calendar.DAY_OF_MONTH, 1 - i);
        String begin = format.format(calendar.getTime());

        return begin + ";" + end;
    }

    public static String getThisWeek() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String today = format.format(calendar.getTime());

        // Stepping back one day before snapping to Monday changes which week is used. With a
        // Sunday-first week, on a Sunday the step lands on Saturday, so the Monday six days back
        // is returned rather than the next day.
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String monday = format.format(calendar.getTime());

        return monday + ";" + today;
    }

    public static String getThisMonth() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String today = format.format(calendar.getTime());

        // Setting the day of month to 1 gives the first of the current month. Today stays the end.
        calendar.set(Calendar.DATE, 1);
        String start = format.format(calendar.getTime());

        return start + ";" + today;
    }

    /**
     * Same parsing as the single-date screen. A ParseException leaves the picker on its previous
     * date.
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

    @OnClick(R.id.submit)
    public void onSubmitClicked() {
        try {
            Intent intent = new Intent();
            String begin = dateBegin.getText().toString();
            String end = dateEnd.getText().toString();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Both texts are compared in milliseconds, and equal dates count as begin-first. If
            // either fails to parse, no result is set, the screen stays open and a toast is shown.
            boolean beginFirst = format.parse(begin).getTime() <= format.parse(end).getTime();
            intent.putExtra(ExtraBeginDate, beginFirst ? begin : end);
            intent.putExtra(ExtraEndDate, beginFirst ? end : begin);
            setResult(RESULT_OK, intent);
            close();
        } catch (ParseException e) {
            toast("选择日期格式不正确");
        }
    }

    private class PickDateChangedListener implements DatePicker.OnDateChangedListener {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Zero-pads month and day to match the yyyy-MM-dd form the other methods parse, so
            // monthOfYear 2 and day 5 give "-03-05".
            String date = year + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : String.valueOf((monthOfYear + 1))) + "-"
                    + (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
            // When begin is not checked, the end text is updated, even if neither button is
            // checked.
            if (dateBegin.isChecked()) {
                dateBegin.setText(date);
            } else {
                dateEnd.setText(date);
            }
        }
    }
}
