/*
 * Carries one IAttachment typed on Location, stored by the constructor and returned unchanged by
 * getPhoto; nothing rejects a null attachment.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;

public class LongClickEvent {

    private IAttachment<Location> photo;

    public LongClickEvent(IAttachment<Location> photo) {
        this.photo = photo;
    }

    public IAttachment<Location> getPhoto() {
        return photo;
    }
}
