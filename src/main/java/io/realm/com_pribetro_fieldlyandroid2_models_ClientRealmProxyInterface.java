/*
 * Declares the realmGet$/realmSet$ accessor pairs Realm uses for each persisted client field: a
 * primitive int id, several Strings and one link to a PostalLocation object.
 */
package io.realm;

import com.pribetro.fieldlyandroid2.models.PostalLocation;

public interface com_pribetro_fieldlyandroid2_models_ClientRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$registrationNumber();
    public void realmSet$registrationNumber(String value);
    public String realmGet$serialNumber();
    public void realmSet$serialNumber(String value);
    public String realmGet$clientType();
    public void realmSet$clientType(String value);
    public String realmGet$vatNumber();
    public void realmSet$vatNumber(String value);
    /**
     * Returns null when no PostalLocation is linked.
     */
    public PostalLocation realmGet$postalLocation();
    public void realmSet$postalLocation(PostalLocation value);
    /**
     * tagsList is stored as one String rather than as a list of tags.
     */
    public String realmGet$tagsList();
    public void realmSet$tagsList(String value);
    public String realmGet$postTaxDiscountType();
    public void realmSet$postTaxDiscountType(String value);
}
