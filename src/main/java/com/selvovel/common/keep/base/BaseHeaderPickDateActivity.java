/*
 * Turns the title bar's right button into a date-range filter. A click opens PickRangDateActivity
 * preset with the current range. The result is stored on the button as a "begin;end" tag, and the
 * icon switches between calendar_icon and calendar_icon_filter. The static helpers work on
 * whatever BaseActivity and TextView are passed in, and subclasses receive the chosen range in
 * onPickRange(begin, end).
 */
package com.selvovel.common.keep.base;

import android.content.Intent;
import android.widget.TextView;

import com.rendanex.sy.R;
import com.selvovel.common.keep.activity.PickRangDateActivity;

/**
 * 带日期选择的 Header
 */
public class BaseHeaderPickDateActivity extends BaseHeadActivity {


    public static  final int RequestCodeForPickDate = 300;

    @Override
    protected void initBaseView() {
        super.initBaseView();
        // The plain calendar icon marks that no range is chosen yet.
        titleRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.calendar_icon, 0, 0, 0);

    }

    @Override
    protected void onRightClick() {
        onPickDateClick(this, titleRight);

    }


    public static void onPickDateClick(BaseActivity baseActivity, TextView titleRight)
    {
        Intent intent = new Intent(baseActivity, PickRangDateActivity.class);

        // The tag is split at its first ';', so "a;b" presets begin "a" and end "b". With no tag,
        // or a tag without ';', the picker opens without a preset.
        if (titleRight.getTag() != null) {
            String tag = (String) titleRight.getTag();
            int index = tag.indexOf(";");
            if (index > -1) {
                intent.putExtra("PickRangDateActivity_ExtraBeginDate", tag.substring(0, index));
                intent.putExtra("PickRangDateActivity_ExtraEndDate", tag.substring(index + 1));
            }
        }
        baseActivity.startActivityForResult(intent, RequestCodeForPickDate);
        baseActivity.contextAnimalNone();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);

         // The tag is updated first; the hook then fires on any activity result while a range is
         // set, not only pick-date results. A cancel clears the tag and fires it with nulls.
         onPickDateActivityResult(titleRight, requestCode, resultCode, data);
        if(titleRight.getTag() != null){
            String tag = (String) titleRight.getTag();
            String[] split = tag.split(";");
            onPickRange(split[0],split[1]);
        } else if (requestCode == RequestCodeForPickDate && resultCode == RESULT_CANCELED) {
            onPickRange(null, null);
        }
    }


    public static void onPickDateActivityResult(TextView titleRight, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and RESULT_OK with null data leaves the tag as it was.
        if (requestCode == RequestCodeForPickDate) {
            if (resultCode == RESULT_OK && data != null) {
                onPickRange(titleRight, data.getStringExtra("PickRangDateActivity_ExtraBeginDate"), data.getStringExtra("PickRangDateActivity_ExtraEndDate"));

            } else if (resultCode == RESULT_CANCELED) {
                onPickRange(titleRight, null, null);
            }
        }
    }


    private static void onPickRange(TextView titleRight, String begin, String end)
    {
        // A range is kept only when both ends are present; otherwise the tag is cleared and the
        // plain icon restored.
        if(begin != null && end != null){
            titleRight.setTag(begin + ";" + end);
            titleRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.calendar_icon_filter, 0, 0, 0);
        }else{
            titleRight.setTag(null);
            titleRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.calendar_icon, 0, 0, 0);
        }
    }



    /**
     * Hook that receives the range; both arguments are null after a cancel.
     */
    protected void onPickRange(String begin, String end)
    {

    }

}
