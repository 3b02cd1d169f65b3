/*
 * The reply's data is an AlbumList, whose stockPhotoLinkPojos list holds one Items entry per photo
 * link, each carrying id, picUrl and photoId as strings. Plain getters and setters let a JSON
 * mapper fill the nested classes.
 */
package com.rendanex.sy.activity;

import com.selvovel.common.keep.http.bean.BaseBeanT;

import java.util.List;

/**
 * Reply of Goods/WebManager/PhotoRepository/getAlbumDetail: the album's photo links.
 */
public class AlbumBean extends BaseBeanT<AlbumBean.AlbumList> {

    public static class AlbumList {
        /**
         * Null until it is set, e.g. when a reply carries no such list.
         */
        private List<Items> stockPhotoLinkPojos;

        public List<Items> getStockPhotoLinkPojos() {
            return stockPhotoLinkPojos;
        }

        public void setStockPhotoLinkPojos(List<Items> stockPhotoLinkPojos) {
            this.stockPhotoLinkPojos = stockPhotoLinkPojos;
        }

        public static class Items {
            private String id;
            private String picUrl;
            private String photoId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getPhotoId() {
                return photoId;
            }

            public void setPhotoId(String photoId) {
                this.photoId = photoId;
            }
        }
    }
}
