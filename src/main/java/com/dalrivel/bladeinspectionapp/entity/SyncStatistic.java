/*
 * Records the outcome of one synchronization run for a report: start and end times, and bytes sent
 * and received. It also counts photos added and sent for each object kind, and locations and
 * equipment added, changed and removed, plus a success flag. SyncLog rows point back to a
 * statistic and appear in its syncLogs collection. newWithBeginDate creates a run stamped with the
 * current time, and the counters, endDate and success are then filled in through setters.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.synclog.SyncStatisticDaoImpl;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "syncstatistic", daoClass = SyncStatisticDaoImpl.class)
public class SyncStatistic implements IEntity {

	@DatabaseField(generatedId = true)
	protected Integer id;

	/**
	 * Auto-refreshed, so a statistic read by query carries a loaded Report rather than one with
	 * only its id.
	 */
	@DatabaseField(columnName = "reportId", foreign = true, foreignAutoRefresh = true)
	private Report report;

	/**
	 * Byte totals are held as long, so values beyond the int range of about 2.1 billion still fit.
	 */
	@DatabaseField
	private long totalSendSize;

	@DatabaseField
	private long totalRecievedSize;

	/**
	 * The photo counters are read through getters named with Attachment but written through
	 * setters named with Photo; both names refer to the same fields.
	 */
	@DatabaseField
	private int locationPhotoAddedTotal;

	@DatabaseField
	private int equipmentPhotoAddedTotal;

	@DatabaseField
	private int checkItemPhotoAddedTotal;

	@DatabaseField
	private int locationPhotoSentTotal;

	@DatabaseField
	private int equipmentPhotoSentTotal;

	@DatabaseField
	private int checkItemPhotoSentTotal;

	@DatabaseField
	private int locationAddedTotal;

	@DatabaseField
	private int locationChangesTotal;

	@DatabaseField
	private int locationRemovedTotal;

	@DatabaseField
	private int equipmentAddedTotal;

	@DatabaseField
	private int equipmentChangesTotal;

	@DatabaseField
	private int equipmentRemovedTotal;

	/**
	 * beginDate is set at creation by newWithBeginDate; endDate stays null until setEndDate is
	 * called, so a row saved before then has no end time.
	 */
	@DatabaseField
	private Date beginDate;

	@DatabaseField
	private Date endDate;

	/**
	 * The column default is false, newWithBeginDate starts a run with true, and the no-argument
	 * constructor leaves the field false.
	 */
	@DatabaseField(defaultValue = "false")
	private boolean success;

	/**
	 * Filled by ORMLite with SyncLog rows whose syncStatisticId matches this id; on an instance
	 * created with new rather than loaded through a DAO, it is null.
	 */
	@ForeignCollectionField
	private ForeignCollection<SyncLog> syncLogs;

	@DatabaseField(columnName = "deleted")
	private boolean deleted;

	public SyncStatistic() {
	}

	/**
	 * Private, so runs are created either empty for ORMLite or through newWithBeginDate.
	 */
	private SyncStatistic(Date beginDate, Report report, boolean success) {
		this.beginDate = beginDate;
		this.report = report;
		this.success = success;
	}

	/**
	 * Stamps the current wall-clock time as beginDate and sets success to true; the id stays null
	 * and every counter stays zero until the row is filled and created.
	 */
	public static SyncStatistic newWithBeginDate(Report report) {
		return new SyncStatistic(new Date(System.currentTimeMillis()), report, true);
	}

	@Override
	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public long getTotalSendSize() {
		return totalSendSize;
	}

	public void setTotalSendSize(long totalSendSize) {
		this.totalSendSize = totalSendSize;
	}

	public long getTotalRecievedSize() {
		return totalRecievedSize;
	}

	public void setTotalRecievedSize(long totalRecievedSize) {
		this.totalRecievedSize = totalRecievedSize;
	}

	public int getEquipmentAttachmentAddedTotal() {
		return equipmentPhotoAddedTotal;
	}

	public void setEquipmentPhotoAddedTotal(int equipmentPhotoAddedTotal) {
		this.equipmentPhotoAddedTotal = equipmentPhotoAddedTotal;
	}

	public int getLocationAttachmentAddedTotal() {
		return locationPhotoAddedTotal;
	}

	public void setLocationPhotoAddedTotal(int locationPhotoAddedTotal) {
		this.locationPhotoAddedTotal = locationPhotoAddedTotal;
	}

	public int getCheckItemAttachmentAddedTotal() {
		return checkItemPhotoAddedTotal;
	}

	public void setCheckItemPhotoAddedTotal(int checkItemPhotoAddedTotal) {
		this.checkItemPhotoAddedTotal = checkItemPhotoAddedTotal;
	}

	public int getEquipmentAttachmentSentTotal() {
		return equipmentPhotoSentTotal;
	}

	public void setEquipmentPhotoSentTotal(int equipmentPhotoSentTotal) {
		this.equipmentPhotoSentTotal = equipmentPhotoSentTotal;
	}

	public int getLocationAttachmentSentTotal() {
		return locationPhotoSentTotal;
	}

	public void setLocationPhotoSentTotal(int locationPhotoSentTotal) {
		this.locationPhotoSentTotal = locationPhotoSentTotal;
	}

	public int getCheckItemAttachmentSentTotal() {
		return checkItemPhotoSentTotal;
	}

	public void setCheckItemPhotoSentTotal(int checkItemPhotoSentTotal) {
		this.checkItemPhotoSentTotal = checkItemPhotoSentTotal;
	}

	public int getLocationAddedTotal() {
		return locationAddedTotal;
	}

	public void setLocationAddedTotal(int locationAddedTotal) {
		this.locationAddedTotal = locationAddedTotal;
	}

	public int getLocationChangesTotal() {
		return locationChangesTotal;
	}

	public void setLocationChangesTotal(int locationChangesTotal) {
		this.locationChangesTotal = locationChangesTotal;
	}

	public int getLocationRemovedTotal() {
		return locationRemovedTotal;
	}

	public void setLocationRemovedTotal(int locationRemovedTotal) {
		this.locationRemovedTotal = locationRemovedTotal;
	}

	public int getEquipmentAddedTotal() {
		return equipmentAddedTotal;
	}

	public void setEquipmentAddedTotal(int equipmentAddedTotal) {
		this.equipmentAddedTotal = equipmentAddedTotal;
	}

	public int getEquipmentChangesTotal() {
		return equipmentChangesTotal;
	}

	public void setEquipmentChangesTotal(int equipmentChangesTotal) {
		this.equipmentChangesTotal = equipmentChangesTotal;
	}

	public int getEquipmentRemovedTotal() {
		return equipmentRemovedTotal;
	}

	public void setEquipmentRemovedTotal(int equipmentRemovedTotal) {
		this.equipmentRemovedTotal = equipmentRemovedTotal;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public ForeignCollection<SyncLog> getSyncLogs() {
		return syncLogs;
	}

	@Override
	public boolean isDeleted() {
		return deleted;
	}

	@Override
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

}
