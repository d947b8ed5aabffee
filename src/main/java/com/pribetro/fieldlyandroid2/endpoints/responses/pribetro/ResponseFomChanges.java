/*
 * Lists, per model, the ids and timestamps of items to update or delete. ChecklistAnswer,
 * ChecklistTemplate and WorkItem each stay null unless the response supplies them.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import java.util.ArrayList;

public class ResponseFomChanges {
    public class FomChangeItem {
        public int id;
        public long timestamp;
    }

    public class FomChanges {
        public ArrayList<FomChangeItem> update = new ArrayList<> ();
        public ArrayList<FomChangeItem> delete = new ArrayList<> ();
    }



    public FomChanges ChecklistAnswer = null;
    public FomChanges ChecklistTemplate = null;
    public FomChanges WorkItem = null;
}
