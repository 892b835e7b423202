/*
 * Adapts the image grid base to equipment by supplying the equipment attachment and equipment
 * managers. It also shows or hides the take-photo button on the main thread whenever a
 * FindingEditEvent arrives. With no parent, the button depends on which properties in the event
 * are non-empty; with a parent, it follows isEditable.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.eventbus.FindingEditEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentAttachmentManager;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public final class EquipmentImageGridFragment extends AbstractImageGridFragment<Equipment> {

	@Override
	protected EquipmentAttachmentManager getPhotoManager() {
		return ManagerFactory.getEquipmentAttachmentManager();
	}

	@Override
	protected ChangedEntityManager<Equipment> getObjectManager() {
		return ManagerFactory.getEquipmentManager();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateAddImageButton(FindingEditEvent event) {
		boolean isRequiredPropertiesFilled;

		if (getParent() == null) {
			final Map<String, String> map = event.getProperties();
			// Internal findings need both Quadrant and Surface; TextUtils.isEmpty is true for
			// null, so a missing key counts as unfilled.
			if (event.isFromInternal()) {
				final String quadrant = map.get("Quadrant");
				final String surface = map.get("Surface");

				isRequiredPropertiesFilled = !TextUtils.isEmpty(quadrant) && !TextUtils.isEmpty(surface);
			} else {
				final String bladeTypeString = map.get("SelectBladeSide");
				final String distanceFromEdgeWithMetrics = map.get("Distance from Edge (meter)");
				final String recordBladeSideString = map.get("BladeSide");
				final String distanceToRootWithMetricsString = map.get("Distance to Root (meter)");

				// For TrailingEdge only the side selection and the distance to root are required.
				// Any other side also needs the distance from edge and BladeSide. For example, a
				// non-trailing side with an empty BladeSide hides the button.
				if ("TrailingEdge".equals(bladeTypeString)) {
					isRequiredPropertiesFilled = !(TextUtils.isEmpty(bladeTypeString) || TextUtils.isEmpty(distanceToRootWithMetricsString));
				} else {
					isRequiredPropertiesFilled = !(TextUtils.isEmpty(bladeTypeString) ||
							TextUtils.isEmpty(distanceFromEdgeWithMetrics) ||
							TextUtils.isEmpty(recordBladeSideString) ||
							TextUtils.isEmpty(distanceToRootWithMetricsString));
				}
			}
		} else {
			// When a parent is present, the event's properties are ignored and the button simply
			// follows the base class's isEditable flag.
			isRequiredPropertiesFilled = isEditable;
		}

		if (isRequiredPropertiesFilled) {
			takePhoto.setVisibility(View.VISIBLE);
		} else {
			takePhoto.setVisibility(View.GONE);
		}
	}
}
