/*
 * Binds the generic image grid to locations: photos come from the location attachment manager and
 * the owning records from the location manager, both obtained from ManagerFactory on each call.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityManager;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationAttachmentManager;

public final class LocationImageGridFragment extends AbstractImageGridFragment<Location> {

    @Override
    protected LocationAttachmentManager getPhotoManager() {
        return ManagerFactory.getLocationAttachmentManager();
    }

    @Override
    protected ChangedEntityManager<Location> getObjectManager() {
        return ManagerFactory.getLocationManager();
    }
}
