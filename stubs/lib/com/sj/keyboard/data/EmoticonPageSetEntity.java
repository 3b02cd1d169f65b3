// Replacement of the emoticon keyboard's EmoticonPageSetEntity: a set of emoticons cut into pages, with the icon of its tab.
package com.sj.keyboard.data;

import com.sj.keyboard.interfaces.PageViewInstantiateListener;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPageSetEntity<T> {
    private final List<EmoticonPageEntity<T>> pageEntityList;
    private final int iconUri;

    private EmoticonPageSetEntity(List<EmoticonPageEntity<T>> pageEntityList, int iconUri) {
        this.pageEntityList = pageEntityList;
        this.iconUri = iconUri;
    }

    public List<EmoticonPageEntity<T>> getPageEntityList() {
        return pageEntityList;
    }

    public int getIconUri() {
        return iconUri;
    }

    public static class Builder<T> {
        private int line;
        private int row;
        private ArrayList<T> emoticonList;
        private PageViewInstantiateListener<EmoticonPageEntity> pageViewInstantiateListener;
        private EmoticonPageEntity.DelBtnStatus delBtnStatus;
        private int iconUri;

        public Builder<T> setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder<T> setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder<T> setEmoticonList(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setIPageViewInstantiateItem(PageViewInstantiateListener<EmoticonPageEntity> listener) {
            this.pageViewInstantiateListener = listener;
            return this;
        }

        public Builder<T> setShowDelBtn(EmoticonPageEntity.DelBtnStatus delBtnStatus) {
            this.delBtnStatus = delBtnStatus;
            return this;
        }

        public Builder<T> setIconUri(int iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public EmoticonPageSetEntity<T> build() {
            // Only LAST gives up a cell for the delete button here. In the emoticon keyboard
            // library, DelBtnStatus.isShow() is true for FOLLOW as well, so its pages also hold
            // one emoticon fewer under FOLLOW.
            int perPage = line * row - (delBtnStatus == EmoticonPageEntity.DelBtnStatus.LAST ? 1 : 0);
            List<EmoticonPageEntity<T>> pages = new ArrayList<>();
            for (int i = 0; i < emoticonList.size(); i += perPage) {
                List<T> page = new ArrayList<>(emoticonList.subList(i, Math.min(i + perPage, emoticonList.size())));
                pages.add(new EmoticonPageEntity<>(page, line, row, delBtnStatus, pageViewInstantiateListener));
            }
            return new EmoticonPageSetEntity<>(pages, iconUri);
        }
    }
}
