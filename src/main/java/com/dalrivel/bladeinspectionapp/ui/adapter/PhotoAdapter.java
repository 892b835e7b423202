/*
 * Fills a grid of attachment thumbnails, reusing recycled row views and resetting each per-row
 * indicator on every bind. Photos are decoded by Picasso from their local path, while other
 * attachment types show a fixed document icon. The photo whose server filename equals the stored
 * selection gets a selection mark, and an attachment with a non-empty note gets a comment mark.
 * Two private helpers open an attachment either in the app's preview screen or in an external
 * viewer.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;
import com.dalrivel.bladeinspectionapp.utils.BitmapUtils;
import com.dalrivel.bladeinspectionapp.utils.MimeUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public final class PhotoAdapter<O extends IServerEntity> extends ArrayAdapter<IAttachment<O>> {

    /**
     * Server filename of the photo to mark as selected; null or empty marks none.
     */
    private String selectedPhoto;
    public PhotoAdapter(Context context, int resId, List<IAttachment<O>> objects) {
        super(context, resId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.image_photo_item, parent, false);
        }

        final IAttachment item = getItem(position);
        final SquareImageView imageView = v.findViewById(R.id.imageGridImageView);
        ImageView markSelectionImageView = v.findViewById(R.id.markSelection);
        ImageView markCommentImageView = v.findViewById(R.id.markComment);
        // TextUtils.isEmpty treats null and "" alike, and both branches set visibility because the
        // row may be recycled.
        if (TextUtils.isEmpty(item.getNote())) {
            markCommentImageView.setVisibility(View.GONE);
        } else {
            markCommentImageView.setVisibility(View.VISIBLE);
        }

        // The emptiness check keeps a null selection away from equals.
        if (!TextUtils.isEmpty(selectedPhoto) && selectedPhoto.equals(item.getServerFilename())) {
            markSelectionImageView.setVisibility(View.VISIBLE);
        } else {
            markSelectionImageView.setVisibility(View.GONE);
        }

        if (item.getType() == IAttachment.Type.PHOTO) {
            // Reset to zero because a recycled row may still carry the document icon's bottom
            // padding.
            imageView.setPadding(0, 0, 0, 0);
            // RGB_565 uses two bytes per pixel instead of four; fit and centerCrop scale the image
            // to the view's measured size and crop it to fill the view.
            Picasso.get()
                    .load("file://" + item.getUri())
                    .noPlaceholder()
                    .config(Bitmap.Config.RGB_565)
                    .error(R.drawable.ic_crop_original_black_36dp)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setPadding(0, 0, 0, BitmapUtils.convertDpToPixel(60, getContext()));
            Picasso.get()
                    .load(R.drawable.ic_document)
                    .noPlaceholder()
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }

        return v;
    }

    /**
     * Only stores the value; rows already drawn keep their old mark until the adapter is notified
     * of a change.
     */
    public void setSelectedPhoto(String selectedPhoto) {
        this.selectedPhoto = selectedPhoto;
    }

    private void startExternalPreviewImageActivity(IAttachment<?> attachment) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        File file = new File(attachment.getUri());
        // Uses the attachment's own MIME type and falls back to one derived from the server
        // filename. Handed to the viewer through the FileProvider (a file:// URI may not leave
        // the app).
        intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getString(R.string.file_provider), file), attachment.getMimeType() != null ? attachment.getMimeType() : MimeUtils.getMimeType(attachment.getServerFilename()));
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }

    private void startImagePreviewActivity(IAttachment<?> attachment) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("tabId", 1);
        intent.putExtra("url", attachment.getUri());
        intent.putExtra("objectId", attachment.getId());
        intent.putExtra("class", attachment.getClass().getSimpleName());
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.zoom_in, R.anim.empty);
    }


}
