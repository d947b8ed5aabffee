/*
 * Keeps departments as Realm rows keyed by id, each with a title. The two static lookups read the
 * default Realm: getAllDepartments returns detached copies after closing its instance, while
 * getDepartment returns a live managed row, or null, from an instance it leaves open.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class Department extends RealmObject {

    /**
     * Stored field names used as query keys; ID drives the lookup in getDepartment.
     */
    public interface Field {
        String ID = "id";
        String TITLE = "title";
    }

    @PrimaryKey
    private Integer id;

    private String title;

    public String getTitle() {
        return this.title;
    }

    public Integer getId() {
        return this.id;
    }

    public static ArrayList<Department> getAllDepartments() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Department> departments = realm.where(Department.class)
                .findAll();
        ArrayList<Department> departmentArrayList = new ArrayList<>();
        departmentArrayList.addAll(realm.copyFromRealm(departments));
        realm.close();
        return departmentArrayList;
    }

    public static Department getDepartment(Integer id) {
        Realm realm = Realm.getDefaultInstance();
        Department department = realm.where(Department.class)
               .equalTo(Field.ID, id)
               .findFirst();
        return department;
    }
}
