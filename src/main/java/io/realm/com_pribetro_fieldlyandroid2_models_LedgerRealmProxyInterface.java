/*
 * Declares realmGet$ and realmSet$ accessor pairs for the seven fields of the Ledger model, with
 * starts_at and ends_at held as java.util.Date values.
 */
package io.realm;

import java.util.Date;

public interface com_pribetro_fieldlyandroid2_models_LedgerRealmProxyInterface {
  /**
   * A boxed Integer, so the id may be null.
   */
  Integer realmGet$id();

  String realmGet$title();

  String realmGet$location();

  String realmGet$site_id_number();

  Date realmGet$starts_at();

  Date realmGet$ends_at();

  String realmGet$entry_type();

  void realmSet$id(Integer value);

  void realmSet$title(String value);

  void realmSet$location(String value);

  void realmSet$site_id_number(String value);

  void realmSet$starts_at(Date value);

  void realmSet$ends_at(Date value);

  void realmSet$entry_type(String value);
}
