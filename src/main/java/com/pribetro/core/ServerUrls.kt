package com.pribetro.core

/**
 * The servers' addresses: the code's own unless a system property points them elsewhere (the
 * start command and the tests point them at the stand-in server).
 */
object ServerUrls {

    /** The backend's host: the API is under api/mobile/v5/, the health check at its root. */
    @JvmStatic
    val apiHost: String
        get() = System.getProperty("pribetro.api.host") ?: "https://api.service.example/"

    /** The Google Maps web services' host (geocode, directions, place autocomplete and details under maps/api/). */
    @JvmStatic
    val googleMapsHost: String
        get() = System.getProperty("pribetro.maps.url") ?: "https://maps.googleapis.com/"

    /** Google Translate's host (language/translate/v2/). */
    @JvmStatic
    val googleTranslateHost: String
        get() = System.getProperty("pribetro.translate.url") ?: "https://translation.googleapis.com/"

    /** The host the connectivity probe opens a socket to ("pribetro.probe.host": a host name or address). */
    @JvmStatic
    val probeHost: String
        get() = System.getProperty("pribetro.probe.host") ?: "https://api.backend.example"

    /** The port of that probe ("pribetro.probe.port"). */
    @JvmStatic
    val probePort: Int
        get() = System.getProperty("pribetro.probe.port")?.toInt() ?: 80

    /** Where a bucket's uploads are served: its own S3 host unless "pribetro.s3.url" names a server of buckets. */
    @JvmStatic
    fun s3Bucket(bucketName: String): String =
        System.getProperty("pribetro.s3.url")?.let { "$it$bucketName/" } ?: "https://$bucketName.s3.amazonaws.com/"
}
