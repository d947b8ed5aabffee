/*
 * Gives the checklist database entity a second name for use within this module.
 */
package com.pribetro.checklists.ui.list

internal typealias ChecklistItem = com.pribetro.checklists.db.entity.Checklist
