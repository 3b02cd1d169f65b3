/*
 * Picks which file path of a LocalMedia to use: the compressed path whenever the media was
 * compressed, else the cut path if it was cut, else the original path.
 */
package com.selvovel;

import com.luck.picture.lib.entity.LocalMedia;

public class LocalMediaUtils {
    /**
     * 获取本地图片路径
     */
    public static String getPath(LocalMedia media){
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            return media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            return media.getCompressPath();
        } else {
            // 原图
            return media.getPath();
        }
    }
}
