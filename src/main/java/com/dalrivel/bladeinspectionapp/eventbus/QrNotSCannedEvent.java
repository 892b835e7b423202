/*
 * No constructor sets the package-private photo field, so getPhoto returns null unless package
 * code assigns it.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

import com.dalrivel.bladeinspectionapp.entity.IAttachment;

public class QrNotSCannedEvent {

    IAttachment<?> photo;

    public IAttachment<?> getPhoto() {
        return photo;
    }
}
