/*
 * Reads and writes dashboard items in the default Realm database and wraps the results in Single.
 */
package com.pribetro.fieldlyandroid2.data.dashboard.datasource

import com.pribetro.fieldlyandroid2.data.dashboard.model.Dashboard
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.transaction

import io.reactivex.Single
import io.realm.Realm

class DashboardLocalDataSource {
    fun getDashboardItems(): Single<ArrayList<Dashboard>> {
        // Single.just means the query runs when this method is called, not on subscription, and
        // the results are copied into an ArrayList.
        return Single.just(ArrayList(Dashboard().queryAll()))
    }

    fun saveDashboardItems(dashboardItems: ArrayList<Dashboard>): Single<ArrayList<Dashboard>> {
        // use closes the Realm instance after the transaction; insertOrUpdate overwrites stored
        // items that share a primary key.
        Realm.getDefaultInstance().use { realm ->
            realm.transaction {
                it.insertOrUpdate(dashboardItems)
            }
        }
        return Single.just(dashboardItems)
    }
}
