/*
 * Image grid for photos attached to an EquipmentChecklist: it plugs the checklist attachment
 * manager and the checklist entity manager into the generic grid base class, typed to
 * EquipmentChecklist.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentCheckListAttachmentManager;

/**
 * @ingroup Fragment
 */
public final class EquipmentCheckListImageGridFragment extends AbstractImageGridFragment<EquipmentChecklist> {

    @Override
    protected EquipmentCheckListAttachmentManager getPhotoManager() {
        return ManagerFactory.getEquipmentCheckListAttachmentManager();
    }

    @Override
    protected ChangedEntityManager<EquipmentChecklist> getObjectManager() {
        return ManagerFactory.getEquipmentCheckListManager();
    }
}
