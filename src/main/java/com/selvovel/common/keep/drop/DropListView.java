/*
 * A ListView used as a single-choice dropdown of SelectBean titles. getInstance builds it with
 * data and a listener. initView installs a divider and a ListDropDownAdapter, and routes each row
 * tap to the adapter's checked position before calling the listener. The adapter renders rows as
 * CheckedTextViews and reuses recycled rows through a ViewHolder kept in the row's tag.
 */
package com.selvovel.common.keep.drop;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendanex.sy.R;
import com.selvovel.common.keep.bean.SelectBean;

import java.util.Arrays;
import java.util.List;

public class DropListView extends ListView {
    OnItemClick itemClickListener;
    List<SelectBean> datas;

    public interface OnItemClick {
        void onItemClick(SelectBean item, int position);
    }

    public DropListView(Context context) {
        this(context, null);
    }

    public DropListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor calls initView. Views built through the other constructors have no
     * adapter or click handling.
     */
    public DropListView(Activity context, OnItemClick itemClickListener, List<SelectBean> data) {
        this(context);
        this.itemClickListener = itemClickListener;
        this.datas = data;
        initView();
    }

    /**
     * Wraps the array with Arrays.asList and delegates to the List overload.
     */
    public static DropListView getInstance(Activity context, SelectBean[] data, OnItemClick itemClickListener) {
        return getInstance(context, Arrays.asList(data), itemClickListener);
    }

    public static DropListView getInstance(Activity context, List<SelectBean> data, OnItemClick itemClickListener) {
        return new DropListView(context, itemClickListener, data);
    }


    private void initView() {
        setDividerHeight(1);
        setDivider(getResources().getDrawable(R.drawable.divider_1));
        setAdapter(new ListDropDownAdapter(getContext(), datas));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListDropDownAdapter adapter = (ListDropDownAdapter) getAdapter();
                adapter.setCheckItem(position);
                // itemClickListener must be set before any tap, because it is called here without
                // a null check.
                itemClickListener.onItemClick((SelectBean) adapter.getItem(position), position);
            }
        });
    }

    public static class ListDropDownAdapter extends BaseAdapter {
        private Context context;
        private List<SelectBean> list;
        /**
         * Starts at 0, so the first row shows as checked before any tap. With -1, fillValue would
         * leave each row's checked state as it was.
         */
        private int checkItemPosition = 0;

        public ListDropDownAdapter(Context context, List<SelectBean> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Copies the elements into the existing list instead of replacing it, so the list passed
         * to the constructor is changed in place.
         */
        public void setNewData(List<SelectBean> list) {
            this.list.clear();
            for (int i = 0, size = list.size(); i < size; i++) {
                this.list.add(list.get(i));
            }

            notifyDataSetChanged();
        }

        /**
         * Needs a non-empty list, because checkItemPosition starts at 0.
         */
        public Object getCheckItem() {
            return getItem(checkItemPosition);

        }

        public void setCheckItem(int position) {
            checkItemPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row carries its ViewHolder in its tag, so the view lookup runs only once
            // per inflated row.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.simple_cb, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            fillValue(position, viewHolder);
            return convertView;
        }

        private void fillValue(int position, ViewHolder viewHolder) {
            viewHolder.mText.setText(list.get(position).getTitle());
            // Each row's checkmark is recomputed on every bind, so a recycled row does not keep
            // the checkmark of the row it showed before.
            if (checkItemPosition != -1) {
                viewHolder.mText.setChecked(checkItemPosition == position);
            }
        }

        /**
         * mText is filled by ButterKnife.bind through the matching ViewBinding class.
         */
        static class ViewHolder {
            @BindView(R.id.text)
            CheckedTextView mText;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }
}
