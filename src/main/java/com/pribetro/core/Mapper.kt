/*
 * Converts between the local and remote forms of the same data, in both directions.
 */
package com.pribetro.core

interface Mapper<Local, Remote> {

    fun toLocalObject(remoteData: Remote): Local

    fun toRemoteObject(localData: Local): Remote
}
