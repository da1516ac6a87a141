/*
 * Downloads an image from a URL and stores it as a JPEG file, either in the app's private files
 * directory (saveAsPrivate) or in a folder under the public Pictures directory (save). Construct
 * it with a context, a file name and a URL, call one save method, then read getAbsoluteImagePath
 * for the stored path. delete removes a file by the path it is given.
 */
package com.galsaren.app.devilpage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageSaver {

    Context context;
    String name;
    String url;
    String absoluteImagePath = null;

    public ImageSaver() {
    }

    public ImageSaver(Context context, String name, String url) {
        this.context = context;
        this.name = name;
        this.url = url;
    }

    public String getAbsoluteImagePath() {
        return absoluteImagePath;
    }

    /**
     * The path is recorded before any download, so getAbsoluteImagePath returns it even when the
     * file already existed or the download failed. An existing file is kept and not fetched again.
     * openFileOutput writes into getFilesDir(), the same place the existence check looks, and name
     * must not contain a path separator.
     */
    public void saveAsPrivate() {
        File imageFile = new File(context.getFilesDir(), name);
        absoluteImagePath = imageFile.getAbsolutePath();

        if(!imageFile.exists()) {
            try {
                InputStream inputStream = (InputStream) new URL(url).getContent();
                Bitmap image = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                inputStream.close();
                // decodeStream returns null for data it cannot decode. Raising IOException sends
                // that case to the same catch as network errors, so nothing is written.
                if(image == null)
                    throw new IOException("Not an image: " + url);

                FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                image.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void delete(String absoluteImagePath) {
        File imageFile = new File(absoluteImagePath);

        if(imageFile.exists())
            imageFile.delete();
    }

    public void save() {
        File imageFileDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), Consts.getImageDir());
        File imageFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), Consts.getImageDir() + "/" + name);

        absoluteImagePath = imageFile.getAbsolutePath();

        // mkdir creates only the last folder in the path, so the Pictures directory itself must
        // already exist.
        if(!imageFileDir.isDirectory())
            imageFileDir.mkdir();

        if(!imageFile.exists()) {
            try {
                InputStream inputStream = (InputStream) new URL(url).getContent();
                Bitmap image = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                inputStream.close();
                if(image == null)
                    throw new IOException("Not an image: " + url);

                FileOutputStream out = new FileOutputStream(imageFile);
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                image.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
