/*
 * Holds a list of picture URLs and a pack resource id, with getPicUrls never returning null.
 */
package com.rendanex.sy.beans;

import java.util.ArrayList;
import java.util.List;

public class NewVersionDetailBean {

        public List<String> picUrls;

        /**
         * Starts at -1 until setPackResourceId gives it a value.
         */
        public int packResourceId=-1;

        public List<String> getPicUrls() {
            // When unset, a new empty list is returned each time, so anything a caller adds to it
            // is not kept in the bean.
            if (picUrls ==null)
                return new ArrayList<>();
            return picUrls;
        }

        public void setPicUrls(List<String> picUrls) {
            this.picUrls = picUrls;
        }

        public int getPackResourceId() {
            return packResourceId;
        }

        public void setPackResourceId(int packResourceId) {
            this.packResourceId = packResourceId;
        }

}
