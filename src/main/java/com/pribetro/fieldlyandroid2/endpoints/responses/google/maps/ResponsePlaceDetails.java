/*
 * Pulls address parts and coordinates out of a place-details result. Most getters scan the address
 * components for the first one tagged with a given type and return its short name, or null when
 * none matches. getAddress instead joins route and street number, and the coordinates come from
 * the nested geometry location. Every getter dereferences result, so it must be present.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.google.maps;

import java.util.List;

public class ResponsePlaceDetails {
    private PlaceDetailsResult result;
    private String status;

    /**
     * Each loop keeps overwriting, so the last matching component wins, not the first. A missing
     * part stays empty: route "Main St" with no street number gives "Main St " with a trailing
     * space.
     */
    public String getAddress() {
        String route = "";
        for (ResponsePlaceDetails.AddressComponent component : result.address_components) {
            if (component.types.contains("route")) {
                route = component.short_name;
            }
        }

        String street = "";
        for (ResponsePlaceDetails.AddressComponent component : result.address_components) {
            if (component.types.contains("street_number")) {
                street = component.short_name;
            }
        }

        return String.format("%s %s", route, street);
    }

    public String getZipCode() {
        for (AddressComponent component : result.address_components) {
            if (component.types.contains("postal_code")) {
                return component.short_name;
            }
        }

        return null;
    }

    /**
     * Prefers a locality component and falls back to postal_town only when no component in the
     * whole list is tagged locality.
     */
    public String getCity() {
        for (AddressComponent component : result.address_components) {
            if (component.types.contains("locality")) {
                return component.short_name;
            }
        }

        for (AddressComponent component : result.address_components) {
            if (component.types.contains("postal_town")) {
                return component.short_name;
            }
        }

        return null;
    }

    public String getState() {
        for (AddressComponent component : result.address_components) {
            if (component.types.contains("administrative_area_level_1")) {
                return component.short_name;
            }
        }

        return null;
    }

    public String getCountryCode() {
        for (AddressComponent component : result.address_components) {
            if (component.types.contains("country")) {
                return component.short_name;
            }
        }

        return null;
    }

    /**
     * Returns a Double taken straight from geometry.location; a missing geometry or location
     * throws.
     */
    public Double getLat() {
        return result.geometry.location.lat;
    }

    public Double getLng() {
        return result.geometry.location.lng;
    }

    private class PlaceDetailsResult {
        private String name;
        private Geometry geometry;
        private List<AddressComponent> address_components;
    }

    private class Geometry {
        private Location location;
    }

    public class Location {
        private Double lat;
        private Double lng;
    }

    private class AddressComponent {
        private String long_name;
        private String short_name;
        private List<String> types;
    }
}
