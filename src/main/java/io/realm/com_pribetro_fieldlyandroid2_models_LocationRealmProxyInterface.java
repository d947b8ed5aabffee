/*
 * Declares realmGet$ and realmSet$ accessor pairs for the nine fields of the Location model,
 * covering coordinates and address parts.
 */
package io.realm;

public interface com_pribetro_fieldlyandroid2_models_LocationRealmProxyInterface {
  Integer realmGet$id();

  /**
   * Coordinates are boxed Float, so either may be null, and they hold single rather than double
   * precision.
   */
  Float realmGet$longitude();

  Float realmGet$latitude();

  String realmGet$address();

  String realmGet$city();

  String realmGet$zipcode();

  String realmGet$state();

  String realmGet$address_full();

  String realmGet$country_id();

  void realmSet$id(Integer value);

  void realmSet$longitude(Float value);

  void realmSet$latitude(Float value);

  void realmSet$address(String value);

  void realmSet$city(String value);

  void realmSet$zipcode(String value);

  void realmSet$state(String value);

  void realmSet$address_full(String value);

  void realmSet$country_id(String value);
}
