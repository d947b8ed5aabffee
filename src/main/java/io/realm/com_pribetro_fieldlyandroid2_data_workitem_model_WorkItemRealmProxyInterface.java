/*
 * Declares the realmGet$/realmSet$ accessor pairs that Realm uses to read and write each persisted
 * work item field, with one getter and one setter per field. Scalar fields are ints, booleans,
 * Strings and Dates, while owner, location and client hold links to other Realm objects. The model
 * class implements this interface, so adding, removing or retyping a field means changing both
 * sides together.
 */
package io.realm;

import com.pribetro.fieldlyandroid2.models.Client;
import com.pribetro.fieldlyandroid2.models.Location;
import com.pribetro.fieldlyandroid2.models.Owner;

import java.util.Date;

public interface com_pribetro_fieldlyandroid2_data_workitem_model_WorkItemRealmProxyInterface {
    /**
     * id is a primitive int, so it can never be null and reads 0 when unset.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$template();
    public void realmSet$template(String value);
    /**
     * Accessor names match the field names exactly, so starts_at and endsAt keep their mixed
     * styles, and renaming either one changes the stored schema.
     */
    public Date realmGet$starts_at();
    public void realmSet$starts_at(Date value);
    public Date realmGet$endsAt();
    public void realmSet$endsAt(Date value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$parentWorkItemTitle();
    public void realmSet$parentWorkItemTitle(String value);
    public String realmGet$parentWorkItemSerialNumber();
    public void realmSet$parentWorkItemSerialNumber(String value);
    public boolean realmGet$hasGroups();
    public void realmSet$hasGroups(boolean value);
    public boolean realmGet$hasLedger();
    public void realmSet$hasLedger(boolean value);
    public String realmGet$serial_number();
    public void realmSet$serial_number(String value);
    public String realmGet$objectNumber();
    public void realmSet$objectNumber(String value);
    public Date realmGet$updated_at();
    public void realmSet$updated_at(Date value);
    public boolean realmGet$reassignable();
    public void realmSet$reassignable(boolean value);
    public boolean realmGet$readOnly();
    public void realmSet$readOnly(boolean value);
    /**
     * Link getters return null when no object is linked.
     */
    public Owner realmGet$owner();
    public void realmSet$owner(Owner value);
    public Location realmGet$location();
    public void realmSet$location(Location value);
    public Client realmGet$client();
    public void realmSet$client(Client value);
    /**
     * These Integer accessors are boxed and may return null, and unboxing one into an int without
     * a check throws NullPointerException.
     */
    public Integer realmGet$checklistAfterId();
    public void realmSet$checklistAfterId(Integer value);
    public Integer realmGet$checklistBeforeId();
    public void realmSet$checklistBeforeId(Integer value);
    public Integer realmGet$ledgerId();
    public void realmSet$ledgerId(Integer value);
    public String realmGet$ledgerSiteIdNumber();
    public void realmSet$ledgerSiteIdNumber(String value);
    public Integer realmGet$parentWorkItemId();
    public void realmSet$parentWorkItemId(Integer value);
}
