/*
 * Builds and creates cache folders for chat media and exposes them as absolute paths or File
 * objects. getDir uses the external cache when external storage is mounted or not removable, and
 * the internal cache otherwise; with a null context it uses a fixed folder under the external
 * storage root. It creates the folder if it is missing. The singleton is built on the first
 * getInstance call, which creates voice, image and avatar folders under the "chat" folder; the
 * context passed to later calls is ignored. getGlidePath asks another class, found by name at
 * runtime, for a "glide" folder.
 */
package com.chat.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;

public class PathUtil {

    private File voicePath = null;
    private File imagePath = null;
    private File avatarPath = null;

    /**
     * Set once by getInstance and reused for the life of the process.
     */
    private static PathUtil instance;

    private PathUtil(Context context) {
        initDirs(context);
    }

    /**
     * Only the first call uses its context, so the folders stay tied to whichever context came
     * first.
     */
    public static PathUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PathUtil(context);
        }
        return instance;
    }

    public static String getDir(Context context, String path) {
        File file = null;
        if (context != null) {
            // True also when the medium is not mounted but cannot be removed; either case picks
            // the external cache.
            boolean isSDCard = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    || !Environment.isExternalStorageRemovable();
            if (isSDCard)
                file = new File(context.getExternalCacheDir(), path);
            else
                file = new File(context.getCacheDir(), path);
        } else {
            // A null context has no cache folders of its own, so the path is built from the
            // storage root.
            File sdcardDir = new File(Environment.getExternalStorageDirectory(), "com.hyphenate.helpdesk");
            if (!sdcardDir.exists()) {
                sdcardDir.mkdirs();
            }

            file = new File(sdcardDir, path);
        }

        // mkdirs also creates missing parents; its result is not checked, so the returned path may
        // not exist.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Moves by renaming the source file to the destination path.
     */
    public static void moveFile(String fromPath, String toPath) {
        File fromFile = new File(fromPath);
        File toFile = new File(toPath);
        fromFile.renameTo(toFile);
    }


    /**
     * Each folder is created up front so callers can write into it at once.
     */
    private void initDirs(Context context) {

        String cachePath = getDir(context, "chat");

        voicePath = new File(cachePath, "voicePath");
        if (!voicePath.exists()) {
            voicePath.mkdirs();
        }

        imagePath =  new File(cachePath, "imagePath");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }

        avatarPath =  new File(cachePath, "avatarPath");
        if (!avatarPath.exists()) {
            avatarPath.mkdirs();
        }

    }


    public File getImagePath(){
        return imagePath;
    }

    public File getAvatarPath(){
        return avatarPath;
    }

    public File getVoicePath(){
        return voicePath;
    }


    /**
     * Looks up a static getDir(Context, String) by reflection and calls it with "glide". It
     * returns null if the class or method is absent, the call throws, or the result is not a
     * String.
     */
    public static String getGlidePath(Context context){
        try {
            final Class<?> clazz = Class.forName("com.selvovel.common.keep.local.XUtils");
            final Method m = clazz.getMethod("getDir",Context.class,String.class);
            final Object invoke = m.invoke(null, context, "glide");
            if (invoke != null){
                if (invoke instanceof String){
                    return (String) invoke;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
