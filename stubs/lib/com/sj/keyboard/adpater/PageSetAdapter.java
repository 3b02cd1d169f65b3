// Replacement of the emoticon keyboard's PageSetAdapter: the pages of all its page sets, one after another, for a ViewPager.
package com.sj.keyboard.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.sj.keyboard.data.EmoticonPageEntity;
import com.sj.keyboard.data.EmoticonPageSetEntity;

import java.util.ArrayList;
import java.util.List;

public class PageSetAdapter extends PagerAdapter {
    private final List<EmoticonPageSetEntity> pageSetEntityList = new ArrayList<>();

    public void add(EmoticonPageSetEntity pageSetEntity) {
        pageSetEntityList.add(pageSetEntity);
        notifyDataSetChanged();
    }

    public List<EmoticonPageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }

    /**
     * The pager position of the set's first page.
     */
    public int getPageSetStartPosition(EmoticonPageSetEntity pageSetEntity) {
        // Sets are matched by identity here, where the library compares their uuids. A set not in
        // the list gives the total page count: for example, 2 sets of 3 pages give 6.
        int position = 0;
        for (EmoticonPageSetEntity entity : pageSetEntityList) {
            if (entity == pageSetEntity) {
                break;
            }
            position += entity.getPageEntityList().size();
        }
        return position;
    }

    private EmoticonPageEntity getPageEntity(int position) {
        for (EmoticonPageSetEntity entity : pageSetEntityList) {
            if (position < entity.getPageEntityList().size()) {
                return (EmoticonPageEntity) entity.getPageEntityList().get(position);
            }
            position -= entity.getPageEntityList().size();
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (EmoticonPageSetEntity entity : pageSetEntityList) {
            count += entity.getPageEntityList().size();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPageEntity(position).instantiateItem(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
