/*
 * Person is a Realm-stored record of a person, with a Gson annotation mapping the JSON key for the
 * full name. Its string getters return "" in place of null. getColleagues reads every stored
 * Person, copies the results out of Realm, closes the instance, then sorts the copies by full name
 * with a locale-aware collator. getPerson instead returns a live object from a default Realm
 * instance that it leaves open.
 */
package com.pribetro.fieldlyandroid2.models;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class Person extends RealmObject{

    /**
     * These are the Realm field names used in queries, so each string must match the Java field
     * name, not the JSON key.
     */
    public interface Field {
        String FULLNAME = "fullname";
        String ID = "id";
    }

    /*
     * Getters
     * */

    public Integer getId(){
        return this.id;
    }

    /**
     * Each string getter maps null to "", so callers can display or compare the value without a
     * null check; getId has no such mapping and can return null.
     */
    public String getEmail(){
        return this.email != null ? this.email : "";
    }

    public String getPhone(){
        return this.phone != null ? this.phone : "";
    }

    public String getPhone2(){
        return this.phone_2 != null ? this.phone_2 : "";
    }

    public String getFullName(){
        return this.fullname != null ? this.fullname : "";
    }

    public String getDepartments(){
        return this.departments != null ? this.departments : "";
    }

    public String getPosition(){
        return this.position != null ? this.position : "";
    }

    public String getCompany(){
        return this.company != null ? this.company : "";
    }

    /*
     * Setters
     * */

    public void setFullName(String fullName){
        this.fullname = fullName;
    }

    public void setId(Integer personId){
        this.id = personId;
    }

    @Override
    public String toString() {
        // Unlike getFullName, this returns the raw field, so it yields null when no name is set.
        return this.fullname;
    }





    /**
     * Realm requires primary key values to be unique; getPerson looks records up by this value.
     */
    @PrimaryKey private Integer id;

    private String email;

    private String phone;

    private String phone_2;

    /**
     * Gson fills this field from the JSON key "full_name", while Realm queries still use the field
     * name "fullname" (Field.FULLNAME).
     */
    @SerializedName("full_name")
    private String fullname;

    private String departments;

    private String position;

    private String company;

    public static ArrayList<Person> getColleagues() {

        final Collator collator = Collator.getInstance(Locale.getDefault());
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Person> results = realm
                .where(Person.class)
                .sort(Field.FULLNAME)
                .findAll();

        ArrayList<Person> list = new ArrayList<>();
        // The copies are detached from Realm, so they stay readable after the instance is closed
        // on the next line.
        list.addAll(realm.copyFromRealm(results));
        realm.close();
        if (!list.isEmpty()) {
            // The list is sorted again with the locale collator because Realm's own sort may order
            // accented or mixed-case names differently.
            Collections.sort(list, new Comparator<Person>() {
                @Override
                public int compare(Person person, Person t1) {
                    // Going through getFullName means a null name compares as "", because
                    // Collator.compare does not accept null.
                    return collator.compare(person.getFullName(), t1.getFullName());
                }
            });
        }
        return list;
    }

    public static Person getPerson (int personId) {
        // findFirst returns null when no Person has this id.
        Person person = Realm.getDefaultInstance().where(Person.class).equalTo(Field.ID, personId).findFirst();
        return person;
    }
}
