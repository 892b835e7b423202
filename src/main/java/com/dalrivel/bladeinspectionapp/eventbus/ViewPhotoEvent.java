package com.dalrivel.bladeinspectionapp.eventbus;

import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;

/**
 * This event should raised when user wants to view photo
 */
public class ViewPhotoEvent {


    private IAttachment<Location> photo;


    /**
     * Photo is set once here; the class offers no setter to change it.
     */
    public ViewPhotoEvent(IAttachment<Location> photo) {
        this.photo = photo;
    }

    public IAttachment<Location> getPhoto() {
        return photo;
    }


}
