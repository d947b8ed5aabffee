/*
 * Single shared event object marking that work items were updated; carries no data.
 */
package com.pribetro.fieldlyandroid2.events

object WorkItemsUpdatedEvent
