/*
 * Hands out one shared manager object per manager class, creating each lazily on first request and
 * keeping it in a static map for the rest of the process. Every public getter delegates to
 * createManager with its class literal. createManager looks the class up, builds an instance by
 * reflection only when none is stored yet, and returns the stored one on later calls. Because that
 * method is static and synchronized, creation and lookup happen under a single lock on the factory
 * class, so concurrent first calls cannot produce two instances of the same manager.
 */
package com.dalrivel.bladeinspectionapp.manager;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.camera.CameraManager;
import com.dalrivel.bladeinspectionapp.manager.entity.DisplayFieldManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentCheckListAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentCheckListAudioCommentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentChecklistManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentInspectionTypeManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentMaterialManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentPropertyDeletionFlagManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentPropertyManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentPropertyStatusManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentTypeManager;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationManager;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationPropertyDeletionFlagManager;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationPropertyManager;
import com.dalrivel.bladeinspectionapp.manager.entity.MaterialAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.MaterialBomManager;
import com.dalrivel.bladeinspectionapp.manager.entity.MaterialManager;
import com.dalrivel.bladeinspectionapp.manager.entity.MaterialPropertyDeletionFlagManager;
import com.dalrivel.bladeinspectionapp.manager.entity.MaterialPropertyManager;
import com.dalrivel.bladeinspectionapp.manager.entity.MaterialReportManager;
import com.dalrivel.bladeinspectionapp.manager.entity.ReportManager;
import com.dalrivel.bladeinspectionapp.manager.entity.SortFieldManager;
import com.dalrivel.bladeinspectionapp.manager.entity.UserReportManager;
import com.dalrivel.bladeinspectionapp.manager.service.AudioPlayerManager;
import com.dalrivel.bladeinspectionapp.manager.service.AudioRecorderManager;
import com.dalrivel.bladeinspectionapp.manager.service.BluetoothManager;
import com.dalrivel.bladeinspectionapp.manager.service.GpsManager;
import com.dalrivel.bladeinspectionapp.manager.service.PrefManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManagerFactory {
	/**
	 * Marker type with no members; createManager's bound requires every class handed out here to
	 * implement it, so a class that does not implement it fails to compile as an argument.
	 */
	public static interface IManager {
	}

	private static final String TAG = ManagerFactory.class.getSimpleName();
	/**
	 * Keyed by the exact class literal passed in, so two different classes never share an entry.
	 * Entries are only added, never removed, so a manager lives as long as the class loader does.
	 */
	private static Map<Class<?>, Object> managers = new ConcurrentHashMap<Class<?>, Object>();

	/**
	 * Protected rather than private, so subclasses can exist; all state and methods are static, so
	 * instances are not needed to get managers.
	 */
	protected ManagerFactory() {
	}

	@SuppressWarnings("unchecked")
	protected static synchronized <T extends IManager> T createManager(Class<T> cls) {
		long time = System.currentTimeMillis();
		T manager = (T) managers.get(cls);
		if (manager == null) {
			try {
				// Needs an accessible no-argument constructor on a concrete class. An abstract
				// class or a missing constructor gives InstantiationException, and an inaccessible
				// constructor gives IllegalAccessException.
				manager = cls.newInstance();
				// Stored before returning, so the next call finds it and skips construction and
				// logging.
				managers.put(cls, manager);
			} catch (InstantiationException e) {
				// Both reflective failures are rethrown unchecked, so callers of the getters never
				// handle checked exceptions and the map stays without an entry for that class.
				throw new IllegalStateException(e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}

			// Logged only on the creating call, in milliseconds since entry. For example, the
			// first getGpsManager() logs the build time, and a second call returns the same object
			// silently.
			Log.d(TAG, "Time to create manager: " + (System.currentTimeMillis() - time));
		}
		return manager;
	}

	public static EquipmentManager getEquipmentManager() {
		return createManager(EquipmentManager.class);
	}

	public static EquipmentInspectionTypeManager getEquipmentInspectionTypeManager() {
		return createManager(EquipmentInspectionTypeManager.class);
	}

	public static EquipmentMaterialManager getEquipmentMaterialManager() {
		return createManager(EquipmentMaterialManager.class);
	}

	public static LocationManager getLocationManager() {
		return createManager(LocationManager.class);
	}

	public static EquipmentAttachmentManager getEquipmentAttachmentManager() {
		return createManager(EquipmentAttachmentManager.class);
	}

	public static LocationAttachmentManager getLocationAttachmentManager() {
		return createManager(LocationAttachmentManager.class);
	}

	public static EquipmentCheckListAttachmentManager getEquipmentCheckListAttachmentManager() {
		return createManager(EquipmentCheckListAttachmentManager.class);
	}

	/**
	 * The method name and the class name differ in capitalisation ("CheckList" versus
	 * "Checklist"); the class literal decides which instance is returned.
	 */
	public static EquipmentChecklistManager getEquipmentCheckListManager() {
		return createManager(EquipmentChecklistManager.class);
	}

	public static EquipmentPropertyManager getEquipmentPropertyManager() {
		return createManager(EquipmentPropertyManager.class);
	}

	public static EquipmentPropertyStatusManager getEquipmentPropertyStatusManager() {
		return createManager(EquipmentPropertyStatusManager.class);
	}

	public static EquipmentPropertyDeletionFlagManager getEquipmentPropertyDeletionFlagManager() {
		return createManager(EquipmentPropertyDeletionFlagManager.class);
	}

	public static LocationPropertyManager getLocationPropertyManager() {
		return createManager(LocationPropertyManager.class);
	}

	public static LocationPropertyDeletionFlagManager getLocationPropertyDeletionFlagManager() {
		return createManager(LocationPropertyDeletionFlagManager.class);
	}

	public static EquipmentTypeManager getEquipmentTypeManager() {
		return createManager(EquipmentTypeManager.class);
	}

	public static ReportManager getReportManager() {
		return createManager(ReportManager.class);
	}

	public static UserReportManager getUserReportManager() {
		return createManager(UserReportManager.class);
	}

	/**
	 * Same caching path as the entity managers. Service managers such as this one share the map
	 * and the lock with them.
	 */
	public static PrefManager getPrefManager() {
		return createManager(PrefManager.class);
	}

	public static GpsManager getGpsManager() {
		return createManager(GpsManager.class);
	}

	public static MaterialManager getMaterialManager() {
		return createManager(MaterialManager.class);
	}

	public static MaterialPropertyManager getMaterialPropertyManager() {
		return createManager(MaterialPropertyManager.class);
	}

	public static MaterialPropertyDeletionFlagManager getMaterialPropertyDeletionFlagManager() {
		return createManager(MaterialPropertyDeletionFlagManager.class);
	}

	public static MaterialAttachmentManager getMaterialAttachmentManager() {
		return createManager(MaterialAttachmentManager.class);
	}

	public static MaterialBomManager getMaterialBomManager() {
		return createManager(MaterialBomManager.class);
	}

	public static MaterialReportManager getMaterialReportManager() {
		return createManager(MaterialReportManager.class);
	}

	public static AudioRecorderManager getAudioRecorderManager() {
		return createManager(AudioRecorderManager.class);
	}

	public static AudioPlayerManager getAudioPlayerManager() {
		return createManager(AudioPlayerManager.class);
	}

	public static EquipmentCheckListAudioCommentManager getEquipmentCheckListAudioCommentManager() {
		return createManager(EquipmentCheckListAudioCommentManager.class);
	}

	public static SortFieldManager getSortFieldManager() {
		return createManager(SortFieldManager.class);
	}

	public static DisplayFieldManager getDisplayFieldManager() {
		return createManager(DisplayFieldManager.class);
	}

	public static BluetoothManager getBlueToothManager() {
		return createManager(BluetoothManager.class);
	}

	/**
	 * The class lives outside this package, yet it must still implement IManager to be accepted by
	 * createManager.
	 */
	public static CameraManager getCameraManager() {
		return createManager(CameraManager.class);
	}
}
