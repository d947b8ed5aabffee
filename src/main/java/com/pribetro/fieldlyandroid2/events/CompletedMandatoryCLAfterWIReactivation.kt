package com.pribetro.fieldlyandroid2.events

/*
Event for a mandatory checklist being completed after a work item was reactivated.
 */
open class CompletedMandatoryCLAfterWIReactivation
