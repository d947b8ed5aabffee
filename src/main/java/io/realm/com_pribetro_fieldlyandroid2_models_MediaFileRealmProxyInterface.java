/*
 * Declares realmGet$ and realmSet$ accessor pairs for the seven fields of the MediaFile model,
 * mostly Strings, with separate thumb, big and original image URL fields besides url.
 */
package io.realm;

public interface com_pribetro_fieldlyandroid2_models_MediaFileRealmProxyInterface {
  Integer realmGet$id();

  String realmGet$address();

  String realmGet$thumb_image_url();

  String realmGet$big_image_url();

  String realmGet$original_image_url();

  String realmGet$file_title();

  String realmGet$url();

  void realmSet$id(Integer value);

  void realmSet$address(String value);

  void realmSet$thumb_image_url(String value);

  void realmSet$big_image_url(String value);

  void realmSet$original_image_url(String value);

  void realmSet$file_title(String value);

  void realmSet$url(String value);
}
