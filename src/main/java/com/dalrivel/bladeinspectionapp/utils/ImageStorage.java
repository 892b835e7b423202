/*
 * Saves bitmaps as JPEG files under Pictures/MEEST on external storage, registers them in the
 * media store, and checks whether a named image can be decoded from storage. saveToSdCard writes
 * the file, then calls addImageToGallery, and optionally posts a PhotoSavedEvent on the default
 * EventBus. checkifImageExists builds its path through getImage.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.eventbus.PhotoSavedEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class ImageStorage {
    public static void saveToSdCard(Bitmap bitmap, String filename, boolean isEmitEvent) {
        String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/MEEST/";
        File dir = new File(storageDir);
        // Creates the folder and any missing parents. The result is not checked, so a failure
        // shows up later as an exception from the output stream.
        dir.mkdirs();

        filename = filename + ".jpg";

        File file = new File(dir, filename);
        file.setLastModified(System.currentTimeMillis());
        // An existing file with the same name is removed so the new image takes its place.
        if (file.exists())
            file.delete();
        Log.i("LOAD", storageDir + filename);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. Any exception in this block, including
            // write or gallery errors, is printed and swallowed. An exception before the post also
            // skips the event.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            addImageToGallery(App.getInstance(), file.getAbsolutePath(), filename, "");

            if (isEmitEvent) {
                EventBus.getDefault().post(new PhotoSavedEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The given name is stored as the title and the current time as the capture date. Returns the
     * new content URI from the resolver.
     */
    public static Uri addImageToGallery(Context context, String filePath, String type, String comment) {
        ContentValues images = new ContentValues();

        images.put(MediaStore.Images.Media.TITLE, type);
        images.put(MediaStore.Images.Media.DESCRIPTION, comment);
        images.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        images.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        images.put(MediaStore.Images.ImageColumns.DATA, filePath);

        return context.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images);
    }

    /**
     * imagename is appended directly to the storage root path with no separator, so it must start
     * with "/". Returns null when the root does not exist.
     */
    public static File getImage(String imagename) {
        File target = null;

        try {
            File mediaImage;
            String mImageName = imagename;
            String mExternalStorageState = Environment.getExternalStorageDirectory().toString();

            mediaImage = new File(mExternalStorageState);
            if (!mediaImage.exists()) {
                return null;
            }
            target = new File(mediaImage.getPath() + mImageName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return target;
    }

    public static boolean checkifImageExists(String imagename) {
        Bitmap b = null;
        // Checks that the file decodes as a bitmap, not merely that it exists, so an unreadable
        // file gives false.
        File file = getImage("/" + imagename + ".jpg");
        String path = file.getAbsolutePath();

        if (path != null)
            b = BitmapFactory.decodeFile(path);

        return !(b == null || b.equals(""));
    }
}
