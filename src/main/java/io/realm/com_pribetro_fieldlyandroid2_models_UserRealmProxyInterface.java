/*
 * Declares the getters and then the setters for a stored user record kept through Realm. It holds
 * identity and contact details, an access token, account-wide Boolean switches and Integer limits.
 * It also links a location, a serial number counts object and lists of modules and departments.
 * All values are reference types and may be null, so Boolean switches must be null-checked before
 * they are unboxed.
 */
package io.realm;

import com.pribetro.fieldlyandroid2.models.Department;
import com.pribetro.fieldlyandroid2.models.Location;
import com.pribetro.fieldlyandroid2.models.SerialNumberTemplatesCounts;

public interface com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface {
    String realmGet$access_token();

    Integer realmGet$account_id();

    /**
     * Module is named by its full class name, so the list holds the app's model class and not
     * java.lang.Module.
     */
    RealmList<com.pribetro.fieldlyandroid2.models.Module> realmGet$active_modules();

    Boolean realmGet$address_on_client_required();

    String realmGet$app_upgrade();

    Boolean realmGet$completed_wo_as_closed_active();

    Boolean realmGet$coworker_reporting_active();

    Integer realmGet$current_department_id();

    Integer realmGet$daily_work_hours();

    /**
     * current_department_id is a plain Integer kept apart from the departments list, and nothing
     * here checks that it matches an entry in that list.
     */
    RealmList<Department> realmGet$departments();

    String realmGet$email();

    Boolean realmGet$external_contacts_active();

    String realmGet$firstname();

    /**
     * fullName is stored on its own beside firstname and lastname and is not built from them here.
     */
    String realmGet$fullName();

    Integer realmGet$id();

    String realmGet$lastname();

    /**
     * location and serial_number_templates_counts are single linked objects, replaced as a whole
     * through their setters.
     */
    Location realmGet$location();

    Boolean realmGet$manage_clients_on_mobile();

    Boolean realmGet$manage_work_items_on_mobile();

    String realmGet$phone();

    String realmGet$phone_2();

    Boolean realmGet$phone_2_visible_in_mobile();

    Boolean realmGet$project_number_as_wo_prefix();

    Boolean realmGet$reporting_reminder_active();

    Boolean realmGet$require_location_tracking();

    SerialNumberTemplatesCounts realmGet$serial_number_templates_counts();

    Integer realmGet$time_reporting_interval();

    Boolean realmGet$user_must_confirm_wo_completion();

    Boolean realmGet$workorder_workflow_all();

    void realmSet$access_token(String str);

    void realmSet$account_id(Integer num);

    void realmSet$active_modules(RealmList<com.pribetro.fieldlyandroid2.models.Module> realmList);

    void realmSet$address_on_client_required(Boolean bool);

    void realmSet$app_upgrade(String str);

    void realmSet$completed_wo_as_closed_active(Boolean bool);

    void realmSet$coworker_reporting_active(Boolean bool);

    void realmSet$current_department_id(Integer num);

    void realmSet$daily_work_hours(Integer num);

    void realmSet$departments(RealmList<Department> realmList);

    void realmSet$email(String str);

    void realmSet$external_contacts_active(Boolean bool);

    void realmSet$firstname(String str);

    void realmSet$fullName(String str);

    void realmSet$id(Integer num);

    void realmSet$lastname(String str);

    void realmSet$location(Location location);

    void realmSet$manage_clients_on_mobile(Boolean bool);

    void realmSet$manage_work_items_on_mobile(Boolean bool);

    void realmSet$phone(String str);

    void realmSet$phone_2(String str);

    void realmSet$phone_2_visible_in_mobile(Boolean bool);

    void realmSet$project_number_as_wo_prefix(Boolean bool);

    void realmSet$reporting_reminder_active(Boolean bool);

    void realmSet$require_location_tracking(Boolean bool);

    void realmSet$serial_number_templates_counts(SerialNumberTemplatesCounts serialNumberTemplatesCounts);

    void realmSet$time_reporting_interval(Integer num);

    void realmSet$user_must_confirm_wo_completion(Boolean bool);

    void realmSet$workorder_workflow_all(Boolean bool);
}
