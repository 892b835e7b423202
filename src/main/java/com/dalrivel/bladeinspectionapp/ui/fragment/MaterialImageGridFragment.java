/*
 * Binds the generic image grid to materials: photos come from the material attachment manager and
 * the owning records from the material manager, both obtained from ManagerFactory on each call.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityManager;
import com.dalrivel.bladeinspectionapp.manager.entity.MaterialAttachmentManager;

public final class MaterialImageGridFragment extends AbstractImageGridFragment<Material> {

    @Override
    protected MaterialAttachmentManager getPhotoManager() {
        return ManagerFactory.getMaterialAttachmentManager();
    }

    @Override
    protected ChangedEntityManager<Material> getObjectManager() {
        return ManagerFactory.getMaterialManager();
    }
}
