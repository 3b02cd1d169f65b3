// Replacement of the emoticon keyboard's EmoticonsAdapter: the cells of one emoticon page (with LAST, the last cell deletes).
package com.sj.keyboard.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sj.keyboard.data.EmoticonPageEntity;
import com.sj.keyboard.interfaces.EmoticonClickListener;
import com.sj.keyboard.interfaces.EmoticonDisplayListener;

/**
 * Builds every cell in code, as a centred text label under an icon view, where the library's
 * adapter inflates a layout for it.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {
    private final Context context;
    private final EmoticonPageEntity<T> pageEntity;
    private final EmoticonClickListener onEmoticonClickListener;
    private EmoticonDisplayListener onDisPlayListener;

    public EmoticonsAdapter(Context context, EmoticonPageEntity<T> pageEntity, EmoticonClickListener onEmoticonClickListener) {
        this.context = context;
        this.pageEntity = pageEntity;
        this.onEmoticonClickListener = onEmoticonClickListener;
    }

    public void setOnDisPlayListener(EmoticonDisplayListener onDisPlayListener) {
        this.onDisPlayListener = onDisPlayListener;
    }

    private boolean isDelBtn(int position) {
        return pageEntity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST && position == getCount() - 1;
    }

    @Override
    public int getCount() {
        return pageEntity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST
                ? pageEntity.getLine() * pageEntity.getRow() : pageEntity.getEmoticonList().size();
    }

    @Override
    public T getItem(int position) {
        return position < pageEntity.getEmoticonList().size() ? pageEntity.getEmoticonList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            FrameLayout cell = new FrameLayout(context);
            // Cells are a fixed 40dp high here, where the library sizes them from the page's
            // height divided by its lines.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            viewHolder.label = new TextView(context);
            viewHolder.label.setGravity(Gravity.CENTER);
            viewHolder.label.setTextSize(24);
            cell.addView(viewHolder.label, new FrameLayout.LayoutParams(-1, -1));
            viewHolder.iv_emoticon = new ImageView(context);
            cell.addView(viewHolder.iv_emoticon, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            viewHolder.rootView = cell;
            viewHolder.ly_root = cell;
            cell.setTag(viewHolder);
            convertView = cell;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final T item = getItem(position);
        final boolean isDelBtn = isDelBtn(position);
        // An emoticon without icon art shows its text.
        viewHolder.label.setText(item == null ? "" : item.toString());
        if (onEmoticonClickListener != null) {
            viewHolder.rootView.setOnClickListener(v -> onEmoticonClickListener.onEmoticonClick(item, 0, isDelBtn));
        }
        if (onDisPlayListener != null) {
            onDisPlayListener.onBindView(position, parent, viewHolder, item, isDelBtn);
        }
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public View ly_root;
        public ImageView iv_emoticon;
        TextView label;
    }
}
