/*
 * Lists the images known to the media store as a grid, opens a tapped image in
 * ImagePreviewActivity, and lets the user pick several images through a contextual action mode.
 * Picked files collect in selectedObjects. When the action mode ends, they are appended to the
 * shared state's list of photos to process and the activity finishes with RESULT_OK. The scroll
 * position is saved as a file path in onPause and restored from state in onResume.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.GridView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.adapter.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImageGalleryActivity extends AbstractKeelActivity {

  private List<File> images = new ArrayList<>();
  private GalleryAdapter adapter;
  /**
   * Kept in the order items were checked; updated on every checked-state change and read when the
   * action mode is destroyed.
   */
  private ArrayList<File> selectedObjects = new ArrayList<>();
  private GridView gridView;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_image_galery;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    gridView = (GridView) findViewById(R.id.imageGridView);

    images = getCameraImages(this);

    adapter = new GalleryAdapter(this, R.layout.image_gallery_item, images);
    gridView.setAdapter(adapter);
    // Modal multiple choice starts the action mode on a long press, while a plain tap outside that
    // mode still reaches the item click listener.
    gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

    gridView.setOnItemClickListener((parent, view, position, id) -> {
      // Passes the path under url and a tab index under tabId, which ImagePreviewActivity reads as
      // its starting page. No class extra is sent, so that screen adds no comments page.
      startImagePreviewActivity(images.get(position).getAbsolutePath());
    });

    gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
      @Override
      public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        File currentItem = adapter.getItem(position);
        if (checked) {
          selectedObjects.add(currentItem);
        } else {
          selectedObjects.remove(currentItem);
        }
        // The subtitle is the count followed by the plural text chosen for that count; three
        // checked items show 3 followed by the quantity string for three.
        mode.setSubtitle(String.valueOf(selectedObjects.size()) + getResources().getQuantityString(R.plurals.items_selected,
          selectedObjects.size()));

      }

      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(R.string.select_items);
        // Starts the subtitle at one, matching the single long-pressed item that opens the mode.
        mode.setSubtitle( String.valueOf(1) + getResources().getQuantityString(R.plurals.items_selected,
          1));
        return true;
      }

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
      }

      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() ==  R.id.fragmentImageGridDelete) {
          mode.finish();
          return true;
        }
        return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, including through the delete item and the back key. Leaving
        // selection therefore hands the picked files back and closes the gallery.
        state.getPhotosToProcess().addAll(selectedObjects);
        setResult(Activity.RESULT_OK);
        finish();
      }
    });
  }

  private void startImagePreviewActivity(String url) {
    Intent intent = new Intent(this, ImagePreviewActivity.class);
    intent.putExtra("tabId", 1);
    intent.putExtra("url", url);
    startActivity(intent);
    overridePendingTransition(R.anim.zoom_in, R.anim.empty);
  }

  @Override
  protected void onPause() {
    // -1 means no row is visible, as with an empty grid, and then nothing is saved.
    int position = gridView.getLastVisiblePosition();
    if (position != -1) {
      File saveImageFile = adapter.getItem(position);
      ManagerFactory.getPrefManager().setGalleryLastVisibleImageFileUrl(saveImageFile.getAbsolutePath());
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rebuilds a File from the remembered path and scrolls to the position the adapter reports for
    // it.
    gridView.smoothScrollToPosition(adapter.getPosition(new File(state.getGalleryLastVisibleImageFileUrl())));
  }

  /**
   * Getting All Images Path.
   *
   * @param activity the activity
   * @return ArrayList with images Path
   */
  public List<File> getCameraImages(Context activity) {
    // External images come first and internal ones after, each ordered oldest to newest by
    // DATE_ADDED. Reversing puts internal images first, newest first, followed by external ones,
    // newest first; external [e1, e2] and internal [i1, i2] become [i2, i1, e2, e1].
    List<File> result = new ArrayList<>();
    result.addAll(getCameraImagesByUri(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    result.addAll(getCameraImagesByUri(activity, MediaStore.Images.Media.INTERNAL_CONTENT_URI));
    Collections.reverse(result);
    return result;
  }

  private static List<File> getCameraImagesByUri(Context activity, Uri uri) {
    // Returns an empty list when the query yields no cursor or no rows.
    List<File> listOfAllImages = new ArrayList<>();
    String absolutePathOfImage;
    // Only the DATA column, holding each image's file path, is requested.
    String[] projection = {MediaStore.MediaColumns.DATA};

    Cursor cursor = activity.getContentResolver().query(
      uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED
    );

    if (cursor != null && cursor.moveToFirst()) {
      int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

      do {
        absolutePathOfImage = cursor.getString(columnIndexData);
        listOfAllImages.add(new File(absolutePathOfImage));
      } while (cursor.moveToNext());
    }

    if (cursor != null) {
      cursor.close();
    }

    return listOfAllImages;
  }
}
