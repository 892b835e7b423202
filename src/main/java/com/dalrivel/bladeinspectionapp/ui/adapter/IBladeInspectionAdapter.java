/*
 * Declares what a blade inspection adapter must offer: sync progress reporting, a leading-edge
 * side, location photo attachments, resetting its items, selection and photos, and an emptiness
 * check.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;

import java.util.List;

public interface IBladeInspectionAdapter {

    void setListener(SyncProgressListener listener);

    void setLeadingEdge(LeadingEdgeSide leading);

    void initItems();

    void clearSelection();

    void clearPhotos();

    void setPhotos(List<IAttachment<Location>> photos);

    boolean isEmpty();

}
