package com.pribetro.checklists.db.room.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 1 kept checklists in the table `checklist` (the columns named in ChecklistDao's @Query
 * strings); version 2 keeps them in `checklists`, as ChecklistDao_Impl reads and writes them. The
 * old rows are not carried over: templates and answers are fetched from the server again.
 */
object Migration_1_2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `checklists` (`id` TEXT NOT NULL, `remoteId` INTEGER NOT NULL, `title` TEXT NOT NULL, `showDescription` INTEGER NOT NULL, `fullyExpanded` INTEGER NOT NULL, `sendAfterFinish` INTEGER NOT NULL, `allowTags` INTEGER NOT NULL, `lockAnswers` INTEGER NOT NULL, `visibleInMobile` INTEGER NOT NULL, `departmentIds` TEXT NOT NULL, `recipientEmails` TEXT NOT NULL, `description` TEXT, `tagList` TEXT, `reportedOnWorkItemId` INTEGER, `reportedOnUserId` INTEGER, `state` TEXT NOT NULL, `serialNumber` INTEGER, `content` TEXT NOT NULL, `sentToBackend` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        database.execSQL("DROP TABLE IF EXISTS `checklist`")
    }
}
