/*
 * Shows a two-level picker: the left list holds top-level CitiesBean entries, and the right list
 * shows the children of whichever top-level entry was tapped. setData fills the left list and
 * preloads the right list with the first entry's children. Each inner adapter keeps its own
 * selected id and repaints both the old and the new row on a tap. A tap that reaches a leaf
 * reports a two-element list through OnItemClick: the top-level bean and the chosen child, or the
 * top-level bean and null when it has no children.
 */
package com.selvovel.common.keep.drop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rendanex.sy.R;
import com.selvovel.common.keep.recycleview.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DropDoubleSelectView extends LinearLayout {

    /**
     * Left list, driven by FirstAdapter. SecondAdapter reads its selection through this field when
     * it reports a child tap.
     */
    protected RecyclerView proviceRv;
    /**
     * Right list, driven by SecondAdapter. FirstAdapter swaps its data whenever a top-level entry
     * with children is tapped.
     */
    protected RecyclerView cityRv;
    private final Context context;
    View view;
    /**
     * Receives completed selections. Both adapters check it for null, so with none set, taps still
     * move the highlights but report nothing.
     */
    OnItemClick onItemClick;


    public DropDoubleSelectView(Context context) {
        this(context, null);
    }

    public DropDoubleSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout and both adapters exist before any setter is
     * called.
     */
    public DropDoubleSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces the left list's data. When data is non-empty it also shows data.get(0)'s children
     * on the right: with three provinces, the right list shows the first province's cities. An
     * empty list leaves the right list as it was.
     */
    public void setData(List<CitiesBean> data) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) proviceRv.getAdapter();
        adapter.setNewData(data);
        if (data.size() > 0) {
            BaseQuickAdapter secondAdapter = (BaseQuickAdapter) cityRv.getAdapter();
            secondAdapter.setNewData(data.get(0).getChild());
        }
    }

    private void initView() {
        // With this view as the root, the inflater attaches the layout and returns this view
        // itself. So view, and the setLayoutParams call below, refer to DropDoubleSelectView.
        view = LayoutInflater.from(context).inflate(R.layout.drop_double_select_layout, this);

        // Full width, wrap-content height and a bottom margin of 100 pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 100;
        view.setLayoutParams(layoutParams);

        proviceRv = view.findViewById(R.id.provice);
        proviceRv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        proviceRv.setLayoutManager(new LinearLayoutManager(context));
        FirstAdapter firstAdapter = new FirstAdapter(context);
        // bindToRecyclerView sets the adapter on the list. setData and the click handlers later
        // retrieve it through getAdapter().
        firstAdapter.bindToRecyclerView(proviceRv);

        cityRv = view.findViewById(R.id.city);
        cityRv.setLayoutManager(new LinearLayoutManager(context));
        cityRv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        GridItemDecoration decoration = new GridItemDecoration(context);
        decoration.setEdgeViewShowSpace(false).setHorizontalSpan(10);
        // The grid decoration is added after the divider, so both decorations apply to the right
        // list.
        cityRv.addItemDecoration(decoration);
        SecondAdapter secondAdapter = new SecondAdapter(context);
        secondAdapter.bindToRecyclerView(cityRv);
    }

    /**
     * Left-list adapter: it remembers the tapped entry's id in selectID and tints that row. It
     * then either fills the right list or reports the entry directly.
     */
    private class FirstAdapter extends BaseQuickAdapter<CitiesBean, BaseViewHolder>
            implements BaseQuickAdapter.OnItemClickListener {
        Context context;
        String selectID;

        public FirstAdapter(Context context) {
            super(R.layout.linkage_select1_layout);
            setOnItemClickListener(this);
            this.context = context;
            if (getData().size() > 0)
                selectID = getData().get(0).getId();
        }

        /**
         * Selection is matched by id, so a row is drawn selected (white) only when its id is
         * non-null and equals selectID. Every other row gets the light gray background.
         */
        @Override
        protected void convert(BaseViewHolder helper, CitiesBean item) {
            TextView provice = (TextView) helper.itemView;
            provice.setText(item.getName());
            if (item.getId() != null && item.getId().equals(selectID)) {
                provice.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                provice.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }
        }

        /**
         * Linear search over the current data for the entry whose id matches selectID.
         * TextUtils.equals treats two nulls as equal, and null is returned when nothing matches.
         */
        public CitiesBean getSelectBean() {
            for (CitiesBean bean : mData) {
                if (TextUtils.equals(bean.getId(), selectID)){
                    return bean;
                }
            }
            return null;
        }

        /**
         * Tapping entry 2 after entry 0 first clears selectID and refreshes row 0 so it is redrawn
         * unselected. It then records entry 2's id and refreshes row 2.
         */
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (selectID != null) {
                int size = getData().size();
                for (int i = 0; i < size; i++) {
                    if (getData().get(i).getId().equals(selectID)) {
                        selectID = null;
                        notifyItemChanged(i);
                        break;
                    }
                }
            }

            CitiesBean item = getItem(position);
            selectID = item.getId();
            notifyItemChanged(position);

            // An entry with children fills the right list and reports nothing yet. A childless
            // entry is a final choice and is reported as [item, null].
            if (item.getChild() != null && item.getChild().size() != 0) {
                BaseQuickAdapter secondAdapter = (BaseQuickAdapter) cityRv.getAdapter();
                secondAdapter.setNewData(item.getChild());
            } else {
                if (onItemClick != null) {
                    List<CitiesBean> list = new ArrayList<>(2);
                    list.add(item);
                    list.add(null);
                    onItemClick.onItemClick(list, position);
                }

            }
        }
    }

    /**
     * Right-list adapter. Group entries (type 1, having children) are headers that ignore taps.
     * Leaf entries (type 2) are selectable and are reported together with the left list's
     * selection.
     */
    private class SecondAdapter extends BaseQuickAdapter<CitiesBean, BaseViewHolder>
            implements BaseQuickAdapter.SpanSizeLookup, BaseQuickAdapter.OnItemClickListener {
        Context context;
        String selectID;

        public SecondAdapter(Context context) {
            super(R.layout.linkage_select1_layout);
            setSpanSizeLookup(this);
            setOnItemClickListener(this);
            this.context = context;
            if (getData().size() > 0)
                selectID = getData().get(0).getId();
        }

        /**
         * Under a GridLayoutManager, a group entry fills every column and a leaf takes one. With 4
         * spans, a header returns 4 and a leaf returns 1.
         */
        @Override
        public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
            {
                CitiesBean item = getItem(i);
                if (item.getItemType() == 1) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, CitiesBean item) {
            TextView select2Tv = (TextView) helper.itemView;
            select2Tv.setText(item.getName());
            // Leaves are centred and coloured by whether their id equals selectID. Headers are
            // left-aligned, and their horizontal padding is cleared.
            if (item.getItemType() == 2) {
                select2Tv.setGravity(Gravity.CENTER);
                if (item.getId().equals(selectID)) {
                    select2Tv.setTextColor(Color.parseColor("#F5CE13"));
                } else {
                    select2Tv.setTextColor(Color.parseColor("#003333"));
                }
            } else if (item.getItemType() == 1) {
                select2Tv.setGravity(Gravity.LEFT);
                int paddingTop = select2Tv.getPaddingTop();
                // Reuses the top padding as the bottom padding: a top padding of 12 gives padding
                // 0, 12, 0, 12.
                select2Tv.setPadding(0, paddingTop, 0, paddingTop);
            }
        }

        /**
         * Only leaf taps do anything, and only while a listener is set. The previous leaf is
         * repainted unselected, the new one is highlighted, and then the listener receives [left
         * selection, this leaf].
         */
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            CitiesBean item = getItem(position);
            if (item.getItemType() == 2) {
                if (onItemClick != null) {
                    if (selectID != null) {
                        int size = getData().size();
                        for (int i = 0; i < size; i++) {
                            if (getData().get(i).getId().equals(selectID)) {
                                selectID = null;
                                notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    selectID = item.getId();
                    notifyItemChanged(position);
                    if (onItemClick != null) {
                        List<CitiesBean> list = new ArrayList<>(2);
                        // getSelectBean returns null when no left entry has been tapped yet,
                        // because setData does not set a left selection.
                        list.add(((FirstAdapter) proviceRv.getAdapter()).getSelectBean());
                        list.add(item);
                        onItemClick.onItemClick(list, position);

                    }
                }

            }
        }
    }

    /**
     * A node of the two-level tree. getItemType derives the row type from child: 1 when it has
     * children, 2 when child is null or empty.
     */
    public static class CitiesBean implements MultiItemEntity {
        private String id, parent_code;
        private String name;
        private List<CitiesBean> child;

        public CitiesBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public CitiesBean(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            return getChild() == null || getChild().size() == 0 ? 2 : 1;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Reads the same parent_code field as getParent_code. setParent_id and setParent_code
         * likewise write that one field.
         */
        public String getParent_id() {
            return parent_code;
        }

        public void setParent_id(String parent_id) {
            this.parent_code = parent_id;
        }

        public List<CitiesBean> getChild() {
            return child;
        }

        public void setChild(List<CitiesBean> child) {
            this.child = child;
        }

        /**
         * Same effect as setChild.
         */
        public void setCity(List<CitiesBean> child) {
            this.child = child;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParent_code() {
            return parent_code;
        }

        public void setParent_code(String parent_code) {
            this.parent_code = parent_code;
        }
    }

    /**
     * selectBeans always has two entries. The first is the top-level bean, which can be null when
     * the right list fires. The second is the child, which is null for a childless top-level pick.
     * position is the tapped row in whichever list fired.
     */
    public interface OnItemClick {
        void onItemClick(List<CitiesBean> selectBeans, int position);
    }

    private void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }
}
