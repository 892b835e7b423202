/*
 * Shows one photo inside an area-selection view and, when editing is allowed, lets the user mark a
 * region on it. The region is stored on the owning equipment as two properties: "Shape" holds a
 * JSON list of pixel Points, and "Image File Name" holds the server filename the shape belongs to.
 * onCreateView reads the photo, its path and the equipment or location from the launching
 * activity's intent, and decides whether editing is allowed. It defers drawing until the view has
 * been laid out. The view works in fractions of the image size, and imageWidth and imageHeight,
 * read in showImage, convert between those fractions and pixels. Editing is allowed only while the
 * location's "Blade Status" property equals "Not Checked".
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.PhotoManagerFactory;
import com.dalrivel.bladeinspectionapp.service.BackupImageService;
import com.dalrivel.bladeinspectionapp.service.ResizeImageService;
import com.dalrivel.bladeinspectionapp.ui.AreaSelectView;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImagePreviewFragment extends AbstractFragment {

    private FloatingActionButton editImage, restoreImage;
    private AreaSelectView areaSelectView;
    /**
     * The equipment's "Image File Name" and "Shape" properties; null in either means no shape is
     * saved from this screen.
     */
    private EquipmentProperty imageFileName, shape;
    private Equipment equipment;
    /**
     * Pixel size of the image file, read from its header in showImage and used to scale
     * coordinates in both directions.
     */
    private int imageWidth, imageHeight;
    private IAttachment photo;
    private String url;
    private Gson gson = new Gson();
    /**
     * Stays false unless a location with properties is found and its status check passes.
     */
    private boolean isPossibleToEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_image_preview, container, false);

        // fetchPhoto must run first because fetchImageUrl chooses its source by whether a photo
        // was found.
        fetchPhoto();
        fetchImageUrl();


        // -1 marks an id that the intent did not pass.
        int equipmentId = getActivity().getIntent().getIntExtra("photo_equipment_id", -1);
        int locationId = getActivity().getIntent().getIntExtra("photo_location_id", -1);

        equipment = null; Location location;
        if (equipmentId != -1) equipment = ManagerFactory.getEquipmentManager().getById(equipmentId);

        if (locationId != -1) location = ManagerFactory.getLocationManager().getById(locationId);
        else location = null;

        // With neither id, the equipment falls back to the photo's owner and location stays null,
        // so editing stays disabled.
        if (location == null && equipment == null) equipment = photo != null ? (Equipment) photo.getOwner() : null;
        else if (location == null) {
            // Here equipment is non-null, because both being null was handled above.
            location = equipment.getLocation();
        }

        if (location != null && location.getProperties() != null) {

            // Any other value, or a missing property, leaves editing off; for example, "Checked"
            // gives false.
            String bladeState = PropertyUtils.getPropertyValue("Blade Status", location);

            if (bladeState != null && bladeState.equals("Not Checked")) {
                isPossibleToEdit = true;
            } else {
                isPossibleToEdit = false;
            }
        }

        if (equipment != null) {

            // If a name appears twice, the last property with that name is kept.
            for (EquipmentProperty p : equipment.getProperties()) {
                switch (p.getName()) {
                    case "Image File Name":
                        this.imageFileName = p;
                        break;
                    case "Shape":
                        shape = p;
                        break;
                }
            }
        } else {
            imageFileName = null;
            shape = null;
        }

        // Both properties and the photo must exist, otherwise neither property is kept and the
        // view stays read-only.
        boolean needToAdd = equipment != null && imageFileName != null && shape != null;
        //equipment has no image file name or shape property
        if (!needToAdd || photo == null) {
            imageFileName = null;
            shape = null;
        }
        else if (!TextUtils.isEmpty(imageFileName.getValue()) && !imageFileName.getValue().equalsIgnoreCase(photo.getServerFilename())) {

            // The image file name already points to another photo

            IAttachment equipmentPhotoWithImage = null;

            // The stored file name names a different photo. If an equipment or location attachment
            // with that server filename exists, both properties are dropped so this preview cannot
            // overwrite that photo's shape. If no such attachment exists, the stale name is kept
            // and can be replaced from here.
            for (IAttachment<Equipment> p : ManagerFactory.getEquipmentAttachmentManager().getAttachmentByOwnerId(equipment.getId())) {
                if (p.getServerFilename().equals(imageFileName.getValue())) {
                    equipmentPhotoWithImage = p;
                }
            }


            IAttachment locationPhotoWithImage = null;
            if (location != null) {

                for (IAttachment<Location> p : ManagerFactory.getLocationAttachmentManager().getAttachmentByOwnerId(location.getId())) {
                    if (p.getServerFilename().equals(imageFileName.getValue())) {
                        locationPhotoWithImage = p;
                    }
                }

            }
            if (equipmentPhotoWithImage != null) {

                imageFileName = null;
                shape = null;
            }
            if (locationPhotoWithImage != null) {

                imageFileName = null;
                shape = null;
            }

        }

        areaSelectView = v.findViewById(R.id.areaSelectView);
        // The view is editable only when the properties survived the checks above and the status
        // allows it.
        areaSelectView.setEditable(imageFileName != null && isPossibleToEdit);
        areaSelectView.setCoordinateListener(new AreaSelectView.CoordinateListener() {
            @Override
            public void onCoordinateChanged(float... coordinates) {
                // Coordinates arrive as x,y fraction pairs. For example, (0.25, 0.5) on a
                // 4000x3000 image becomes Point(1000, 1500), and the list is saved as JSON.
                if (isPossibleToEdit && imageFileName != null && shape != null) {
                    List<Point> newPoints = new ArrayList<>();
                    for (int i = 0; i < coordinates.length; i = i + 2) {
                        newPoints.add(new Point(Math.round(imageWidth * coordinates[i]), Math.round(imageHeight * coordinates[i + 1])));
                    }
                    // The shape is saved before the file name. Each save happens only if the value
                    // changed.
                    ImagePreviewFragment.this.savePropertyValue(shape, gson.toJson(newPoints));
                    ImagePreviewFragment.this.savePropertyValue(imageFileName, photo.getServerFilename());
                }
            }
            @Override
            public void onDelete() {
                // Deleting writes empty strings to both properties, so showImage later restores
                // nothing.
                if (isPossibleToEdit && imageFileName != null && shape != null) {
                    ImagePreviewFragment.this.savePropertyValue(shape, "");
                    ImagePreviewFragment.this.savePropertyValue(imageFileName, "");
                }
            }
        });

        editImage = v.findViewById(R.id.imagePreviewEdit);
        restoreImage = v.findViewById(R.id.imagePreviewRestore);

        // showImage needs the view's final width and height to size the bitmap. The listener
        // removes itself, so it draws only once, after the first layout.
        areaSelectView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        areaSelectView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ImagePreviewFragment.this.showImage();
                    }
                });

        // The edit button is always hidden.
        editImage.setVisibility(View.GONE);

        if (photo != null) {
            // show sync state
            areaSelectView.setSync(photo.getMiddleServerId() != null);
            // This asks for a backup copy only when the photo has no original yet.
            backupImage();
        } else {
            // Null is passed when there is no photo to report a sync state for.
            areaSelectView.setSync(null);
        }

        return v;

    }

    /**
     * Reads the equipment's property directly rather than the imageFileName field, which may have
     * been nulled. The first matching property is returned.
     */
    private String getSelectedPhoto() {
        Equipment equipment = this.equipment;
        if (equipment == null) return null;
        for (EquipmentProperty property : equipment.getProperties()) {
            if ("Image File Name".equals(property.getName())) {
                return property.getValue();
            }
        }
        return null;
    }

    /**
     * Saves the value with tracking and then posts PropertyChangedEvent, but only when
     * needPersistValue allows it.
     */
    protected void savePropertyValue(final EquipmentProperty property, final String value) {
        if (needPersistValue(property, value)) {
            property.setValue(value);
            ManagerFactory.getEquipmentPropertyManager().saveWithTracking(property);

            EventBus.getDefault().post(new PropertyChangedEvent());
        }
    }

    protected boolean needPersistValue(final EquipmentProperty property, final String value) {
        // Null is never written and an unchanged value is skipped. An empty string is written when
        // it differs from the current value.
        return value != null && !value.equals(property.getValue());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs from onStart to onStop, so events are received only during that
        // window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onRefreshObjectList(RefreshObjectListEvent event) {
        // Reloads only the photo and path; the image is redrawn on the next onResume.
        fetchPhoto();
        fetchImageUrl();
    }

    private void fetchImageUrl() {
        if (photo == null) {
            // Without a photo, the path comes from the intent's "url" extra.
            url = getActivity().getIntent().getStringExtra("url");
        } else {
            url = photo.getUri();
        }
    }

    private void fetchPhoto() {
        String type = getActivity().getIntent().getStringExtra("class");
        // The "class" extra picks the manager. If there is none, photo keeps its previous value.
        // The "objectId" extra defaults to 0.
        AbstractAttachmentManager manager = PhotoManagerFactory.getPhotoManager(type);
        if (manager != null) {
            photo = (IAttachment) manager.getById(getActivity().getIntent().getIntExtra("objectId", 0));
        }
    }

    private void invalidateRestoreControl() {
        // The restore button is shown only when an original copy exists and differs from the
        // current file. It is enabled according to photo.isEditable().
        if (photo != null && photo.hasOriginalUri() && !FileUtils.equal(new File(photo.getOriginalUri()), new File(photo.getUri()))) {
            restoreImage.setVisibility(View.VISIBLE);
            restoreImage.setOnClickListener(v -> restoreImage());
            restoreImage.setEnabled(photo.isEditable());
        } else {
            // INVISIBLE hides the button but keeps its layout space.
            restoreImage.setVisibility(View.INVISIBLE);
        }
    }

    private void backupImage() {
        // Callers reach this only with a non-null photo.
        if (!photo.hasOriginalUri()) {
            Intent intent = new Intent(getActivity(), BackupImageService.class);
            intent.putExtra("file", new File(photo.getUri()));
            getActivity().startService(intent);
        }
    }

    private void createResizedImage() {
        Intent intent = new Intent(getActivity(), ResizeImageService.class);
        intent.putExtra("file", new File(photo.getUri()));
        getActivity().startService(intent);
    }

    private void restoreImage() {
        // Copies the original back over the current file, then redraws, requests a new resized
        // copy and rechecks the restore button.
        FileUtils.copy(new File(photo.getOriginalUri()), new File(photo.getUri()));
        invalidateAndShowImage();
        createResizedImage();
        invalidateRestoreControl();
        App.getInstance().toast("Image changes reverted");
    }

    private void invalidateAndShowImage() {
        // A width of 0 means the view is not laid out yet; the global layout listener does the
        // first draw in that case. Invalidating the cache forces Picasso to reload a file that was
        // changed on disk.
        if (areaSelectView.getWidth() > 0) {
            Picasso.get().invalidate("file://" + url);
            showImage();
            if (photo != null) createResizedImage();
        }
    }

    private boolean resolveActivityByIntent(Intent intent) {
        return intent.resolveActivity(getActivity().getPackageManager()) != null;
    }

    private void showImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so the size is known without loading any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.url, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;

        // A saved shape is restored only when the equipment's image file name equals this photo's
        // server filename and the shape is non-empty.
        if (photo != null && !TextUtils.isEmpty(getSelectedPhoto()) && getSelectedPhoto() != null && getSelectedPhoto().equals(photo.getServerFilename()) && shape != null && !TextUtils.isEmpty(shape.getValue())) {
            float points[];
            List<Point> pointList = gson.fromJson(shape.getValue(), new TypeToken<List<Point>>() {
            }.getType());
            points = new float[pointList.size() * 2];
            for (int i = 0; i < pointList.size(); i++) {
                Point p = pointList.get(i);
                // Pixels become fractions again; for example, Point(1000, 1500) on 4000x3000 gives
                // 0.25 and 0.5.
                points[2 * i] = (float) p.x / imageWidth;
                points[2 * i + 1] = (float) p.y / imageHeight;
            }
            areaSelectView.restoreCoordinates(points);
        }

        // The image is scaled to the view's size without distortion. RGB_565 uses two bytes per
        // pixel instead of four. The error drawable shows if loading fails.
        Picasso.get().load("file://" + this.url).noPlaceholder().config(Bitmap.Config.RGB_565).error(R.drawable.ic_crop_original_black_36dp).resize(areaSelectView.getWidth(), areaSelectView.getHeight()).centerInside().into(areaSelectView);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so an image edited elsewhere is redrawn and the restore button is
        // updated.
        invalidateRestoreControl();
        invalidateAndShowImage();
    }


}
