/*
 * Builds a per-user backup folder under the app's storage folder and moves report photos into a
 * tree beneath it: one folder per report, then location or equipment subfolders named by their
 * display title, with check-list photos nested inside their equipment's folder. The backup root is
 * computed and created once, at construction. Each cache call then resolves its target through the
 * private dir helpers, which create any missing folders before FileUtils.moveFile runs, so callers
 * only need to construct the object first.
 */
package com.dalrivel.bladeinspectionapp

import com.dalrivel.bladeinspectionapp.entity.Equipment
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAttachment
import com.dalrivel.bladeinspectionapp.entity.Location
import com.dalrivel.bladeinspectionapp.entity.LocationAttachment
import com.dalrivel.bladeinspectionapp.entity.Report
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils
import com.dalrivel.bladeinspectionapp.utils.FileUtils
import java.io.File

/**
 * Creates the backup folder structure and moves attachments into it
 */
class BackupFileUtil(filePrefix: String) {
    companion object {
        private const val TAG = "BackupFileUtil"
        const val CACHE_FOLDER_PREFIX = "Cache"
    }

    /**
     * Must stay declared before backupDirectory, because properties initialize in order and
     * generateParentDirectory reads state while backupDirectory is being set.
     */
    private val state = App.instance.state
    private val displayLocation = DisplayConfigUtils<Location>(ManagerFactory.getLocationManager())
    private val displayEquipment = DisplayConfigUtils<Equipment>(ManagerFactory.getEquipmentManager())
    /**
     * For prefix "Backup" and user "a.b@host" this resolves to <storageFolder>/Backup_ab.
     */
    val backupDirectory = generateParentDirectory(filePrefix)

    init {
        if (! backupDirectory.exists()) {
            backupDirectory.mkdirs()
        }
    }

    /**
     * A null list means nothing is moved; each photo goes to the folder of its owning location
     * under this report.
     */
    fun cacheLocation(report: Report, locationPhotos: List<LocationAttachment>?) {
        locationPhotos?.forEach {
            val dist = locationDir(report, it)
            FileUtils.moveFile(it, dist)
        }
    }

    fun cacheEquipment(report: Report, equipmentPhotos: List<EquipmentAttachment>?) {
        equipmentPhotos?.forEach {
            val dist = equipmentDir(report, it.owner)
            FileUtils.moveFile(it, dist)
        }
    }

    /**
     * Does nothing when the list is null; each check-list attachment is moved once, into its
     * check-list item's folder inside its equipment's folder.
     */
    fun cacheCheckItem(report: Report, checkListAttachments: List<EquipmentCheckListAttachment>?) {
        checkListAttachments?.forEach {
            val dist = checkItemDir(report, it)
            FileUtils.moveFile(it, dist)
        }
    }

    fun generateParentDirectory(filePrefix: String): File {
        // Keeps only the part before '@' and drops the dots, so "a.b@host" becomes "ab".
        val userName = state.userName.substringBefore('@')
                .replace(".", "")
        return File(App.instance.state.storageFolder + "/" + "$filePrefix" +
                "_"   + userName)
    }

    private fun locationDir(
            report: Report, locationAttachment: LocationAttachment): File {
        val dir = File(reportDir(report).absolutePath + "/location")
        // Slashes are stripped from the title so it stays a single path segment instead of
        // creating extra nested folders.
        val parent = File(dir.absolutePath, displayLocation.getTitleValue(locationAttachment.owner).replace("/", ""))
        if (! parent.exists()) {
            parent.mkdirs()
        }
        return parent
    }

    private fun equipmentDir(report: Report, equipment: Equipment): File {
        val dir = File(reportDir(report).absolutePath + "/equipment")
        val parent = File(dir.absolutePath, displayEquipment.getTitleValue(equipment).replace("/", ""))
        if (! parent.exists()) {
            parent.mkdirs()
        }
        return parent
    }


    private fun checkItemDir(report: Report, listAttachment: EquipmentCheckListAttachment): File {
        // Reuses the equipment folder, so check-list photos end up under
        // report/equipment/<title>/<item>.
        val equipment = equipmentDir(report, listAttachment.owner.equipment)
        val parent = File(equipment.absolutePath, checkItemName(listAttachment))
        if (! parent.exists()) {
            parent.mkdirs()
        }
        return parent
    }

    private fun reportDir(report: Report): File {
        // Joins the report name, local id and server id, e.g. "Site A(12)(34)", so reports that
        // share a name still get separate folders.
        val path = backupDirectory.absolutePath + "/" +
                "${report.name}" +
                "(${report.id})" +
                "(${report.middleServerId})"
        val location = File(path)
        if (! location.exists()) {
            location.mkdirs()
        }
        return location
    }

    private fun checkItemName(checkListAttachment: EquipmentCheckListAttachment) : String {
        val i = checkListAttachment.owner.checklist.text
        // Cuts to 20 characters before trimming, so "Inspect leading edge erosion" becomes
        // "Inspect leading edge".
        return if (i.length > 20) {
            i.substring(0, 20).trim()
        } else {
            i.trim()
        }
    }
}
