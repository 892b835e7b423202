-- The app's schema: one table per @DatabaseTable entity, with the columns the entities declare.

CREATE TABLE `blade` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `status` VARCHAR , `turbine_status` VARCHAR , `blade_status` VARCHAR , `turbine_name` VARCHAR , `turbine_serial_number` VARCHAR , `blade_name` VARCHAR , `blade_serial_number` VARCHAR , `site_name` VARCHAR , `Company` VARCHAR , `Country` VARCHAR , `Site_type` VARCHAR , `Region` VARCHAR , `Inspection_Date` VARCHAR , `Document_approval_date` VARCHAR , `Document_approved_by` VARCHAR , `Document_Author` VARCHAR , `Document_Comment` VARCHAR , `Document_number` VARCHAR , `Document_revision` VARCHAR , `Section_1_comment` VARCHAR , `Section_1_name` VARCHAR , `Section_2_comment` VARCHAR , `Section_2_name` VARCHAR , `Section_3_comment` VARCHAR , `Section_3_name` VARCHAR , `Section_4_comment` VARCHAR , `Section_4_name` VARCHAR , `Hermes_id` VARCHAR , `Technician_1st` VARCHAR , `Technician_2st` VARCHAR , `Technician_Company_1st` VARCHAR , `Technician_Company_2st` VARCHAR , `PathString` VARCHAR ) ;

CREATE TABLE `checklist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `middleServerId` INTEGER , `reportId` INTEGER , `comments` VARCHAR , `checkThat` VARCHAR NOT NULL , `group` VARCHAR , `severities` VARCHAR , `disciplines` VARCHAR , `documentationCaption` VARCHAR , `text` VARCHAR , `deleted` SMALLINT ) ;
CREATE INDEX `checklist_reportId_idx` ON `checklist` ( `reportId` );

CREATE TABLE `checklist_inspection_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `reportId` INTEGER , `inspectionType` VARCHAR , `checklistTypeId` INTEGER ) ;
CREATE INDEX `checklist_inspection_type_reportId_idx` ON `checklist_inspection_type` ( `reportId` );

CREATE TABLE `checklist_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `middleServerId` INTEGER , `reportId` INTEGER , `name` VARCHAR , `type` INTEGER , `hasDetails` SMALLINT , `hasSeverity` SMALLINT , `hasDiscipline` SMALLINT , `showCorrectiveAction` SMALLINT , `checklistId` INTEGER , `deleted` SMALLINT ) ;
CREATE INDEX `checklist_status_reportId_idx` ON `checklist_status` ( `reportId` );

CREATE TABLE `checklist_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `reportId` INTEGER , `type` VARCHAR , `checklistId` INTEGER ) ;
CREATE INDEX `checklist_type_reportId_idx` ON `checklist_type` ( `reportId` );

CREATE TABLE `display_field` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `reportId` INTEGER , `propertyName` VARCHAR , `propertyGroup` VARCHAR , `suffix` VARCHAR , `type` VARCHAR , `viewType` VARCHAR , `objectType` VARCHAR , `deleted` SMALLINT ) ;
CREATE INDEX `display_field_reportId_idx` ON `display_field` ( `reportId` );

CREATE TABLE `equipment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `locationId` INTEGER , `inspectionType` VARCHAR , `materialId` INTEGER , `deleted` SMALLINT , `middleServerId` INTEGER , `externalId` INTEGER , `reportId` INTEGER , `creationDate` VARCHAR , `updateDate` VARCHAR , `createdBy` VARCHAR , `updatedBy` VARCHAR , `state` INTEGER , `checkTotal` INTEGER DEFAULT 0 , `checkCompleted` INTEGER DEFAULT 0 ) ;
CREATE INDEX `equipment_reportId_idx` ON `equipment` ( `reportId` );

CREATE TABLE `equipment_attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `middleServerId` INTEGER , `deleted` SMALLINT , `uri` VARCHAR , `ownerId` INTEGER , `note` VARCHAR , `type` INTEGER , `mimeType` VARCHAR , `serverFilename` VARCHAR ) ;
CREATE INDEX `equipment_attachment_ownerId_idx` ON `equipment_attachment` ( `ownerId` );

CREATE TABLE `equipment_checklist_attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `middleServerId` INTEGER , `deleted` SMALLINT , `uri` VARCHAR , `ownerId` INTEGER , `note` VARCHAR , `type` INTEGER , `mimeType` VARCHAR , `serverFilename` VARCHAR ) ;
CREATE INDEX `equipment_checklist_attachment_ownerId_idx` ON `equipment_checklist_attachment` ( `ownerId` );

CREATE TABLE `equipment_check_list_audio_comment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `ownerId` INTEGER , `name` VARCHAR , `middleServerId` INTEGER , `uri` VARCHAR , `deleted` SMALLINT ) ;
CREATE INDEX `equipment_check_list_audio_comment_ownerId_idx` ON `equipment_check_list_audio_comment` ( `ownerId` );

CREATE TABLE `equipment_checklist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `middleServerId` INTEGER , `discipline` VARCHAR , `severity` VARCHAR , `note` VARCHAR , `deleted` SMALLINT , `checklistId` INTEGER , `equipmentId` INTEGER , `statusId` INTEGER , `correctiveAction` VARCHAR , `correctiveActionDate` VARCHAR , UNIQUE (`checklistId`,`equipmentId`) ) ;

CREATE TABLE `equipment_property` (`ownerId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `propertyGroup` VARCHAR , `propertyName` VARCHAR NOT NULL , `propertyValue` VARCHAR , `propertyUnit` VARCHAR , `basePropertyMiddleServerId` INTEGER , `basePropertyChangeId` INTEGER , `updateDate` VARCHAR , `status` VARCHAR , `options` VARCHAR , `conflict` SMALLINT , `deleted` SMALLINT ) ;
CREATE INDEX `equipment_property_propertyGroup_idx` ON `equipment_property` ( `propertyGroup` );
CREATE INDEX `equipment_property_deleted_idx` ON `equipment_property` ( `deleted` );
CREATE INDEX `equipment_property_propertyName_idx` ON `equipment_property` ( `propertyName` );

CREATE TABLE `equipment_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `equipmentId` INTEGER , `type` VARCHAR , `deleted` SMALLINT , UNIQUE (`equipmentId`,`type`) ) ;

CREATE TABLE `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `path` VARCHAR , `defaultLocation` SMALLINT , `middleServerId` INTEGER , `externalId` INTEGER , `deleted` SMALLINT , `checkTotal` INTEGER DEFAULT 0 , `checkCompleted` INTEGER DEFAULT 0 , `creationDate` VARCHAR , `updateDate` VARCHAR , `createdBy` VARCHAR , `updatedBy` VARCHAR , `state` INTEGER , `reportId` INTEGER ) ;
CREATE INDEX `location_reportId_idx` ON `location` ( `reportId` );

CREATE TABLE `location_attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `middleServerId` INTEGER , `deleted` SMALLINT , `uri` VARCHAR , `ownerId` INTEGER , `note` VARCHAR , `serverFilename` VARCHAR , `mimeType` VARCHAR , `type` INTEGER ) ;
CREATE INDEX `location_attachment_ownerId_idx` ON `location_attachment` ( `ownerId` );

CREATE TABLE `location_property` (`ownerId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `propertyGroup` VARCHAR , `propertyName` VARCHAR NOT NULL , `propertyValue` VARCHAR , `propertyUnit` VARCHAR , `basePropertyMiddleServerId` INTEGER , `basePropertyChangeId` INTEGER , `updateDate` VARCHAR , `status` VARCHAR , `options` VARCHAR , `conflict` SMALLINT , `deleted` SMALLINT ) ;
CREATE INDEX `location_property_deleted_idx` ON `location_property` ( `deleted` );
CREATE INDEX `location_property_propertyGroup_idx` ON `location_property` ( `propertyGroup` );
CREATE INDEX `location_property_propertyName_idx` ON `location_property` ( `propertyName` );

CREATE TABLE `material` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `middleServerId` INTEGER , `externalId` INTEGER , `deleted` SMALLINT , `metaName` VARCHAR , `creationDate` VARCHAR , `updateDate` VARCHAR , `createdBy` VARCHAR , `updatedBy` VARCHAR , `state` INTEGER ) ;

CREATE TABLE `material_attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `middleServerId` INTEGER , `uri` VARCHAR , `deleted` SMALLINT , `ownerId` INTEGER , `note` VARCHAR , `serverFilename` VARCHAR , `mimeType` VARCHAR , `type` INTEGER ) ;
CREATE INDEX `material_attachment_ownerId_idx` ON `material_attachment` ( `ownerId` );

CREATE TABLE `material_bom` (`middleServerId` INTEGER , `materialId` INTEGER , `group` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `ownerId` INTEGER , `deleted` SMALLINT ) ;

CREATE TABLE `material_property` (`equipmentLevel` SMALLINT , `ownerId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `propertyGroup` VARCHAR , `propertyName` VARCHAR NOT NULL , `propertyValue` VARCHAR , `propertyUnit` VARCHAR , `basePropertyMiddleServerId` INTEGER , `basePropertyChangeId` INTEGER , `updateDate` VARCHAR , `status` VARCHAR , `options` VARCHAR , `conflict` SMALLINT , `deleted` SMALLINT ) ;
CREATE INDEX `material_property_propertyGroup_idx` ON `material_property` ( `propertyGroup` );
CREATE INDEX `material_property_propertyName_idx` ON `material_property` ( `propertyName` );
CREATE INDEX `material_property_ownerId_idx` ON `material_property` ( `ownerId` );
CREATE INDEX `material_property_deleted_idx` ON `material_property` ( `deleted` );

CREATE TABLE `material_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `reportId` INTEGER , `materialId` INTEGER ) ;

CREATE TABLE `report` (`middleServerId` INTEGER , `documentId` INTEGER , `name` VARCHAR NOT NULL , `reportDataLoaded` SMALLINT , `hasLocalChanges` SMALLINT , `hasExternalChanges` SMALLINT , `deleted` SMALLINT , `progress_type` VARCHAR , `progress_calculated` SMALLINT , `is_detached` SMALLINT , `is_completed` SMALLINT , `id` INTEGER PRIMARY KEY AUTOINCREMENT ) ;

CREATE TABLE `report_queue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `reportId` INTEGER , `deleted` SMALLINT , `type` VARCHAR , `title` VARCHAR , `request` VARCHAR , `status` VARCHAR , `user` VARCHAR , `creationDate` VARCHAR ) ;
CREATE INDEX `report_queue_reportId_idx` ON `report_queue` ( `reportId` );

CREATE TABLE `sort_field` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `reportId` INTEGER , `propertyName` VARCHAR , `propertyGroup` VARCHAR , `objectType` VARCHAR , `type` VARCHAR , `ascending` SMALLINT , `deleted` SMALLINT ) ;
CREATE INDEX `sort_field_reportId_idx` ON `sort_field` ( `reportId` );

CREATE TABLE `sync_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `syncStatisticId` INTEGER , `creationDate` VARCHAR , `entry` VARCHAR , `entryType` INTEGER , `deleted` SMALLINT ) ;
CREATE INDEX `sync_log_syncStatisticId_idx` ON `sync_log` ( `syncStatisticId` );
CREATE INDEX `sync_log_entryType_idx` ON `sync_log` ( `entryType` );

CREATE TABLE `syncstatistic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `reportId` INTEGER , `totalSendSize` BIGINT , `totalRecievedSize` BIGINT , `locationPhotoAddedTotal` INTEGER , `equipmentPhotoAddedTotal` INTEGER , `checkItemPhotoAddedTotal` INTEGER , `locationPhotoSentTotal` INTEGER , `equipmentPhotoSentTotal` INTEGER , `checkItemPhotoSentTotal` INTEGER , `locationAddedTotal` INTEGER , `locationChangesTotal` INTEGER , `locationRemovedTotal` INTEGER , `equipmentAddedTotal` INTEGER , `equipmentChangesTotal` INTEGER , `equipmentRemovedTotal` INTEGER , `beginDate` VARCHAR , `endDate` VARCHAR , `success` SMALLINT DEFAULT 0 , `deleted` SMALLINT ) ;

CREATE TABLE `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `login` VARCHAR , `password` VARCHAR , `url` VARCHAR ) ;

CREATE TABLE `user_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `reportId` INTEGER , `user` VARCHAR , `url` VARCHAR ) ;
CREATE INDEX `user_report_reportId_idx` ON `user_report` ( `reportId` );

CREATE TABLE `equipment_attachment_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_check_list_audion_comment_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_checklist_attachment_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_check_list_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_deleteflag_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_inspection_type_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_material_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_property_deleteflag_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_property_status_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_property_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `equipment_type_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `location_attachment_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `location_deleteflag_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `location_property_deleteflag_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `location_property_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `material_attachment_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `material_deleteflag_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `material_property_deleteflag_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;

CREATE TABLE `material_property_change` (`entityId` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `creationDate` VARCHAR , `reportId` INTEGER , `deleted` SMALLINT ,  UNIQUE (`entityId`)) ;
