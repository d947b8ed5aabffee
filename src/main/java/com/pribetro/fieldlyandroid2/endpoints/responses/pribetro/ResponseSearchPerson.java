/*
 * Returns people found by a search as FoundPerson records that are not stored in Realm. The
 * getters substitute empty strings for missing names and emails.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import java.util.ArrayList;

public class ResponseSearchPerson {
    private Integer total;
    private ArrayList<FoundPerson> people;

    public ArrayList<FoundPerson> getPeople() {
        return people;
    }

    public class FoundPerson {
        private Integer id;
        private String title;
        private String email;
        private String phone;
        private String type;
        private String company_title;

        public Integer getId() {
            return id;
        }

        public String getFullName() {
            return title == null ? "" : title;
        }

        public String getEmail() {
            if(email == null)
                return "";
            return email;
        }

        /**
         * Unlike getFullName, this returns the raw title, so it is null when the title is missing.
         */
        @Override
        public String toString() {
            return title;
        }
    }
}
