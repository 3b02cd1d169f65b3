/*
 * A RelativeLayout that inflates view_apps and fills its grid with app buttons, at present one
 * button with id 3, a photo icon and its label. Each cell's click passes its AppBean to the
 * OnItemClick set through the chainable setOnItemClick, and KeyBoardUtils uses that to route id 3
 * to the fragment's picture picker. Since the listener is read at click time, it can be set after
 * construction.
 */
package com.sj.keyboard.xin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.helpdesk.R;

import java.util.ArrayList;

public class SimpleAppsGridView extends RelativeLayout {
    /**
     * May be null; clicks are ignored until a listener is set.
     */
    OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick(AppBean appBean);
    }

    /**
     * Returns this so that construction and listener setup can be chained in one expression, as
     * KeyBoardUtils does.
     */
    public SimpleAppsGridView setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }

    public SimpleAppsGridView(Context context) {
        this(context, null);
    }

    public SimpleAppsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, the inflated layout's children are attached directly to this
        // view.
        View view = mInflater.inflate(R.layout.view_apps, this);
        init(view);
    }

    /**
     * 找view，并设置适配器
     */
    protected void init(View view) {
        GridView gv_apps = view.findViewById(R.id.gv_apps);
        ArrayList<AppBean> appBeans = new ArrayList<>();
        // Id 3 is the value AppGridViewItemClick checks in order to open the picture picker.
        appBeans.add(new AppBean(3, R.drawable.icon_photo, "图片"));
        AppsAdapter adapter = new AppsAdapter(getContext(), appBeans);
        gv_apps.setAdapter(adapter);
    }

    public class AppsAdapter extends BaseAdapter {

        /**
         * Starts empty so that null data gives a count of 0 instead of failing.
         */
        private ArrayList<AppBean> mDdata = new ArrayList<>();
        private LayoutInflater inflater;
        private Context mContext;

        public AppsAdapter(Context context, ArrayList<AppBean> mDdata) {
            this.mContext = context;
            inflater = LayoutInflater.from(mContext);
            // The caller's list is kept by reference, not copied.
            if (mDdata != null) {
                this.mDdata = mDdata;
            }
        }

        @Override
        public int getCount() {
            return mDdata.size();
        }

        @Override
        public Object getItem(int position) {
            return mDdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated only when no recycled view is given, and its views are cached
            // in a ViewHolder stored as the tag for later reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_app, null);
                holder.iv_icon = convertView.findViewById(R.id.iv_icon);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AppBean appBean = mDdata.get(position);
            if (appBean != null) {
                holder.iv_icon.setBackgroundResource(appBean.getIcon());
                holder.tv_name.setText(appBean.getFuncName());
                // The listener is replaced on every bind, so a recycled cell reports the bean at
                // its current position.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks made before a listener is set do nothing.
                        if (onItemClick != null) {
                            onItemClick.onItemClick(appBean);
                        }
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView iv_icon;
            public TextView tv_name;
        }
    }
}
