/*
 * Supplies the equipment's drawings, looked up by its owner id, as the attachments for the
 * inherited equipment attachment list.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.util.List;

/**
 * @ingroup Fragment
 */
public final class EquipmentDrawingListFragment extends AbstractEquipmentAttachmentsFragment {

    @Override
    protected List<IAttachment<Equipment>> getAttachments(Equipment object) {
        return ManagerFactory.getEquipmentAttachmentManager().getDrawingByOwnerId(object.getId());
    }

}
