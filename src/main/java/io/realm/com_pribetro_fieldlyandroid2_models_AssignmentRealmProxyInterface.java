/*
 * Declares the realmGet$/realmSet$ accessor pairs Realm uses for each persisted assignment field.
 * Every field type here is a boxed Integer, a Boolean or a String, so any of them can be null.
 */
package io.realm;

public interface com_pribetro_fieldlyandroid2_models_AssignmentRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    /**
     * user_id, work_item_id and account_id are plain Integer columns rather than links, so nothing
     * here checks that they point at an existing object.
     */
    public Integer realmGet$user_id();
    public void realmSet$user_id(Integer value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$role();
    public void realmSet$role(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$association_type();
    public void realmSet$association_type(String value);
    public Integer realmGet$work_item_id();
    public void realmSet$work_item_id(Integer value);
    public Integer realmGet$account_id();
    public void realmSet$account_id(Integer value);
    /**
     * completed_work is a Boolean and may be null as well as true or false.
     */
    public Boolean realmGet$completed_work();
    public void realmSet$completed_work(Boolean value);
    public String realmGet$company_title();
    public void realmSet$company_title(String value);
    public String realmGet$departments();
    public void realmSet$departments(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$phone_2();
    public void realmSet$phone_2(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$assignable_type();
    public void realmSet$assignable_type(String value);
}
