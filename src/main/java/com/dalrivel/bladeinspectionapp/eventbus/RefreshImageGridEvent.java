/*
 * Wraps one attachment with an unknown type parameter, set by the constructor and read back
 * unchanged through getPhoto.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

import com.dalrivel.bladeinspectionapp.entity.IAttachment;

public class RefreshImageGridEvent {

    IAttachment<?> photo;

    public RefreshImageGridEvent(IAttachment<?> photo) {
        this.photo = photo;
    }

    public IAttachment<?> getPhoto() {
        return photo;
    }
}
