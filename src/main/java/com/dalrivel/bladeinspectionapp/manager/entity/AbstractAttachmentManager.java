/*
 * Manages attachment records of three kinds (photo, document, drawing) that belong to an owning
 * entity of type R. It builds typed new records and runs query-builder lookups by owner and type
 * that skip rows flagged deleted. It removes records through tracked removal while also deleting
 * or renaming their files, and it duplicates photos with their files onto another owner. Every
 * SQLException is logged through the shared logger and rethrown as IllegalStateException.
 * Subclasses only have to supply getPhotoToUpload.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractAttachmentManager<R extends IServerEntity> extends ChangedEntityManager<IAttachment<R>> {
	private static final String TAG = AbstractAttachmentManager.class.getSimpleName();
	private Logger logger = Logger.Companion.newInstance(null);

	/**
	 * The three factory methods differ only in the type set on the record. Nothing is saved until
	 * the caller saves it.
	 */
	public IAttachment<R> createNewPhotoInstance() {
		IAttachment<R> r = super.createNewInstance();
		r.setType(IAttachment.Type.PHOTO);
		return r;
	}

	public IAttachment<R> createNewDocumentInstance() {
		IAttachment<R> r = super.createNewInstance();
		r.setType(IAttachment.Type.DOCUMENT);
		return r;
	}

	public IAttachment<R> createNewDrawingInstance() {
		IAttachment<R> r = super.createNewInstance();
		r.setType(IAttachment.Type.DRAWING);
		return r;
	}

	public IAttachment<R> getByMiddleServerId(Integer id) {
		try {
			// Returns the first matching row, or null when none matches. No deleted filter is
			// applied, so a row flagged deleted can still be returned.
			return getEntityDao().queryBuilder().where().eq("middleServerId", id).queryForFirst();
		} catch (java.sql.SQLException e) {
			logger.logError(e, "getByMiddleServerId " + id + Log.getStackTraceString(e));
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void removeWithTracking(IAttachment<R> entity) {
		// The record removal runs first, then all files for the attachment are deleted outright.
		super.removeWithTracking(entity);

		deleteFileFromStorage(entity, true);
	}

	/**
	 * When deleteFileImmediately is false, the main file is only renamed with a prefix instead of
	 * being deleted.
	 */
	public void removeWithTracking(IAttachment<R> entity, boolean deleteFileImmediately) {
		super.removeWithTracking(entity);
		deleteFileFromStorage(entity, deleteFileImmediately);
	}

	public List<IAttachment<R>> getPhotoByOwnerId(Integer ownerId) {
		return getAttachmentByOwnerIdAndType(ownerId, IAttachment.Type.PHOTO);
	}

	public List<IAttachment<R>> getDocumentByOwnerId(Integer ownerId) {
		return getAttachmentByOwnerIdAndType(ownerId, IAttachment.Type.DOCUMENT);
	}

	public List<IAttachment<R>> getDrawingByOwnerId(Integer ownerId) {
		return getAttachmentByOwnerIdAndType(ownerId, IAttachment.Type.DRAWING);
	}

	public abstract <T extends IAttachment<R>> List<T> getPhotoToUpload(Report report);

	private List<IAttachment<R>> getAttachmentByOwnerIdAndType(Integer ownerId, IAttachment.Type type) {
		try {
			// All three conditions must hold, so a deleted row or an attachment of another type
			// for the same owner is excluded.
			return getEntityDao().queryBuilder().where().eq("type", type).and().eq("ownerId", ownerId).and().eq("deleted", false).query();
		} catch (java.sql.SQLException e) {
			logger.logError(e, "getAttachmentByOwnerIdAndType " + Log.getStackTraceString(e));
			throw new IllegalStateException(e);
		}
	}

	public List<IAttachment<R>> getAttachmentByOwnerId(Integer ownerId) {
		try {
			return getEntityDao().queryBuilder().where().eq("ownerId", ownerId).and().eq("deleted", false).query();
		} catch (SQLException e) {
			logger.logError(e, "getAttachmentByOwnerId" + Log.getStackTraceString(e));
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Deletes only the files of each attachment; the database records are left untouched.
	 */
	public <T extends IAttachment<R>> void deleteFilesFromStorage(List<T> attachments) {
		for (IAttachment<R> attachment : attachments) {
			deleteFileFromStorage(attachment, true);
		}
	}

	private void deleteFileFromStorage(IAttachment<R> entity, boolean deleteFileImmediately) {
		// In the rename branch, for example, /dir/photo_1.jpg becomes /dir/delete_photo_1.jpg in
		// the same directory. The boolean result is only logged, so a failed rename leaves the
		// file as it was.
		if (!deleteFileImmediately) {
			File photoFile = new File(entity.getUri());
			File newFile = new File(photoFile.getParentFile(), "delete_" + photoFile.getName());
			boolean renamed = photoFile.renameTo(newFile);
			Log.d(TAG, "deleteFileFromStorage->rename->" + renamed);
		} else {
			FileUtils.delete(entity.getUri());
		}
		// The resized and original copies are deleted in both branches; only the main file differs
		// between the two.
		if (entity.hasResizedUri()) {
			FileUtils.delete(entity.getResizedUri());
		}
		if (entity.hasOriginalUri()) {
			FileUtils.delete(entity.getOriginalUri());
		}
	}

	/**
	 * Accepts photos of any owner type. Each copy gets a new file path generated from the new
	 * owner's report, and the file is copied before the record is saved. The resized file is
	 * copied too, but a file at the original URI is not.
	 */
	public List<IAttachment<R>> copyPhotos(List<IAttachment<?>> photos, R newOwner) {
		final List<IAttachment<R>> newPhotos = new ArrayList<IAttachment<R>>();
		for (IAttachment<?> photo : photos) {
			IAttachment<R> newPhoto = createNewPhotoInstance();
			newPhoto.setOwner(newOwner);

			File dest = FileUtils.generatePhotoTakenFileFullName(newOwner.getReport());
			String pathDest = dest.getAbsolutePath();
			FileUtils.copy(new File(photo.getUri()), new File(pathDest));

			if (photo.hasResizedUri()) {
				// The resized copy's name is derived from the new main path, so the two copies
				// stay paired the way the source pair was.
				FileUtils.copy(new File(photo.getResizedUri()), new File(FileUtils.generateImageResizedName(pathDest)));
			}

			newPhoto.setUri(pathDest);

			// The server filename is built from the current time, so copies made within one
			// formatted time unit can share a name.
			newPhoto.setServerFilename("photo_" + StringUtils.serverFileNameFormat().format(new Date()) + ".jpg");
			newPhoto.setNote(photo.getNote());
			this.saveWithTracking(newPhoto);
			newPhotos.add(newPhoto);
		}
		return newPhotos;
	}

	public void copyPhotos(R entityFrom, R entityTo) {
		// Only the source's non-deleted PHOTO attachments are copied. The list is rewrapped so it
		// matches the wildcard parameter type of the other overload.
		List<IAttachment<R>> content = getPhotoByOwnerId(entityFrom.getId());
		copyPhotos(new ArrayList<IAttachment<?>>(content), entityTo);
	}

	public long getPhotoQuantity(Integer ownerId) {
		return getAttachmentQuantityByOwnerIdAndType(ownerId, IAttachment.Type.PHOTO);
	}

	public long getDocumetnQuantity(Integer ownerId) {
		return getAttachmentQuantityByOwnerIdAndType(ownerId, IAttachment.Type.DOCUMENT);
	}

	public long getDrawingQuantity(Integer ownerId) {
		return getAttachmentQuantityByOwnerIdAndType(ownerId, IAttachment.Type.DRAWING);
	}

	private long getAttachmentQuantityByOwnerIdAndType(Integer ownerId, IAttachment.Type type) {
		try {
			// Counting with setCountOf returns the number of rows matching the same filters as the
			// list query, without loading any rows.
			long count = getEntityDao().queryBuilder().setCountOf(true).where().eq("type", type).and().
					eq("ownerId", ownerId).and().eq("deleted", false).countOf();
			return count;
		} catch (java.sql.SQLException e) {
			logger.logError(e, "getAttachmentQuantityByOwnerIdAndType" + Log.getStackTraceString(e));
			throw new IllegalStateException(e);
		}
	}

	public void updateMiddleServerId(IAttachment<R> photo, Integer middleServerId) {
		// Does nothing when either argument is null, so a missing server ID never overwrites a
		// stored one.
		if (photo != null && middleServerId != null) {
			photo.setMiddleServerId(middleServerId);
			update(photo);
		}
	}

	public void updatePhotoUrl(String pictureURI, IAttachment<R> photo) {
		// A null URI is ignored. photo itself must be non-null, because it is dereferenced
		// whenever the URI is present.
		if (pictureURI != null) {
			photo.setUri(pictureURI);
			update(photo);
		}
	}
}
