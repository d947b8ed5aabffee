/*
 * Carries an edited Report. The field is public, so it can also be read or replaced directly, not
 * only through the getter.
 */
package com.pribetro.fieldlyandroid2.events;

import com.pribetro.fieldlyandroid2.models.Report;

public class WeeklyTravelReportItemEditFinishedEvent {

    public Report mEditedReport;

    private WeeklyTravelReportItemEditFinishedEvent() {}

    public WeeklyTravelReportItemEditFinishedEvent(Report editedReport) {
        mEditedReport = editedReport;
    }

    public Report getEditedReport() {
        return mEditedReport;
    }
}
