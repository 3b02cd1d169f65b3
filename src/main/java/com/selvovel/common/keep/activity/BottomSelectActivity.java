/*
 * Bottom-sheet list picker configured entirely by its launch intent: a SelectBean list, a select
 * mode and an optional title. In single mode a tap on a row returns at once with the whole list
 * and the tapped position. In multi mode taps toggle each bean's select flag, and the submit
 * button returns the edited list. The adapter reads the select mode from the activity's intent on
 * every bind and click rather than caching it. The submit, row and dismiss paths all end in
 * close().
 */
package com.selvovel.common.keep.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseFloatFullActivity;
import com.selvovel.common.keep.bean.SelectBean;
import com.selvovel.view.ListRecycleView;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectActivity extends BaseFloatFullActivity {

    /**
     * Values for ExtraSelectMode; an absent extra reads as 0, which matches neither, so taps
     * toggle rows as in multi mode but the submit bar stays hidden.
     */
    public static final int SelectModeSingle = 1;
    public static final int SelectModeMulti = 2;

    public static final String ExtraSelectMode = "BottomSingleSelectActivity_ExtraSelectMode";
    public static final String ExtraListData = "BottomSingleSelectActivity_ExtraListData";

    public static final String ExtraTitleStr = "BottomSingleSelectActivity_ExtraTitleStr";

    public static final int RequestCodeForPick = 632;
    /**
     * ResultData always holds the full list with each bean's current select flag; ResultIndex is
     * set only in single mode.
     */
    public static final String ResultData = "BottomSingleSelectActivity_data";
    public static final String ResultIndex = "BottomSingleSelectActivity_index";

    @BindView(R.id.lrv)
    ListRecycleView lrv;

    @BindView(R.id.submit_layout)
    ViewGroup submitLayout;

    @BindView(R.id.title_layout)
    ViewGroup title_layout;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_single_select);
        setStatusBarTranslucent();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        lrv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_line));
        lrv.addItemDecoration(dividerItemDecoration);

        BSBAdapter bsbAdapter = new BSBAdapter();
        bsbAdapter.setEnableLoadMore(false);
        bsbAdapter.bindToRecyclerView(lrv);

        // The parcelable list goes through the overridden setNewData, which also records whether
        // any bean starts selected.
        bsbAdapter.setNewData(getIntent().getParcelableArrayListExtra(ExtraListData));

        if (getIntent().getIntExtra(ExtraSelectMode, 0) == SelectModeMulti) {
            submitLayout.setVisibility(View.VISIBLE);
        }

        // Only a non-null title makes the title bar visible; otherwise it keeps its layout
        // visibility.
        String titleStr = getIntent().getStringExtra(ExtraTitleStr);
        if (titleStr != null) {
            title_layout.setVisibility(View.VISIBLE);
            title_tv.setText(titleStr);
        }
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        Intent intent = new Intent();
        // The adapter's own list is returned, so it carries every flag set by toggles in
        // onItemChildClick.
        intent.putParcelableArrayListExtra(ResultData, (ArrayList<? extends Parcelable>) ((BaseQuickAdapter) lrv.getAdapter()).getData());
        setResult(Activity.RESULT_OK, intent);
        close();
    }

    /**
     * Taps on the empty area, the list container or the title close button dismiss without setting
     * a result.
     */
    @OnClick({R.id.empty_view,R.id.rv_layout,R.id.title_close})
    public void onCloseViewClicked(View view) {
        close();
    }

    @Override
    public void close(){
        finish();
        contextAnimalNone();
    }

    private class BSBAdapter extends BaseQuickAdapter<SelectBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
        /**
         * Starts true and is cleared in setNewData once any bean is selected; nothing sets it back
         * to true.
         */
        boolean isAllUnChecked;

        public BSBAdapter() {
            super(R.layout.simple_cb);
            isAllUnChecked = true;
            setOnItemChildClickListener(this);
        }

        @Override
        public void setNewData(@Nullable List<SelectBean> data) {
            super.setNewData(data);
            for (SelectBean bean : data) {
                if (bean.isSelect()) {
                    isAllUnChecked = false;
                    break;
                }
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectBean item) {
            helper.setText(R.id.text, item.getTitle());
            helper.setChecked(R.id.text, item.isSelect());
            helper.addOnClickListener(R.id.text);

            // In single mode with no bean preselected, every row loses its compound drawables;
            // when some bean is preselected they are kept.
            if (getIntent().getIntExtra(ExtraSelectMode, 0) == SelectModeSingle && isAllUnChecked) {
                TextView tv = helper.getView(R.id.text);
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.text) {
                // Single mode copies all launch extras into the result, then adds the list and the
                // tapped position; for example, a tap on the third row returns ResultIndex 2.
                if (getIntent().getIntExtra(ExtraSelectMode, 0) == SelectModeSingle) {
                    List<SelectBean> data = getData();
                    final Intent intent = new Intent();
                    intent.putExtras(getIntent());
                    intent.putParcelableArrayListExtra(ResultData, (ArrayList<? extends Parcelable>) data);
                    intent.putExtra(ResultIndex, position);
                    setResult(Activity.RESULT_OK, intent);
                    close();
                    contextAnimalNone();
                } else {
                    ((CheckedTextView) view).toggle();
                    // Multi mode: the view's checked state was just toggled and is copied into the
                    // bean here, so the submit result matches what the rows show.
                    getData().get(position).setSelect(((CheckedTextView) view).isChecked());
                }
            }
        }
    }
}
