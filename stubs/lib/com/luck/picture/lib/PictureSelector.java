// Small working replacement of PictureSelector 2.x's entry point, written for this app's calls; not the library.
// The pick goes to the system's gallery or camera; as the library does, what they hand back reaches the caller as a
// file it can read: a content address is copied and the camera's bitmap written as a JPEG into the app's cache.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The application's, kept from create(): the results are read and written with it. */
    private static Context context;
    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        context = activity.getApplicationContext();
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        context = fragment.requireContext().getApplicationContext();
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    /** The picked images: the gallery's ClipData when several, else its data Uri, else the camera's bitmap. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null)
            return list;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++)
                add(list, clip.getItemAt(i).getUri(), null);
        } else if (data.getData() != null) {
            add(list, data.getData(), null);
        } else if (data.getParcelableExtra("data") instanceof Bitmap) {
            add(list, null, data.getParcelableExtra("data"));
        }
        return list;
    }

    /** A file:// pick as it is; a content:// pick or a bitmap into a file of the cache. An unreadable one is left out. */
    private static void add(List<LocalMedia> list, Uri uri, Bitmap shot) {
        if (uri != null && "file".equals(uri.getScheme())) {
            list.add(new LocalMedia(uri.getPath()));
            return;
        }
        try {
            String ext = shot != null ? "jpg" : MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            File file = File.createTempFile("pick", ext == null ? "" : "." + ext, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (shot != null) {
                    shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } else {
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; )
                            out.write(buf, 0, n);
                    }
                }
            }
            list.add(new LocalMedia(file.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
