/*
 * Reuses the equipment list, but the report ids used for search and for opening drawings are those
 * of all the current user's reports. The report manager returns these reports in ascending order,
 * and each is mapped to its id.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;

import java.util.List;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public final class GlobalEquipmentListFragment extends EquipmentListFragment {
	@Override
	protected List<Integer> getReportsForSearch() {
		List<Report> reports = ManagerFactory.getReportManager().getAllByUserNameAscending(state.getUserName());

		return CollectionsUtils.transform(reports, Report::getId);
	}
}
