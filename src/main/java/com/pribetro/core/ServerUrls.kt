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

    /** Where a bucket's uploads are served: its own S3 host unless "pribetro.s3.url" names a server of buckets. */
    @JvmStatic
    fun s3Bucket(bucketName: String): String =
        System.getProperty("pribetro.s3.url")?.let { "$it$bucketName/" } ?: "https://$bucketName.s3.amazonaws.com/"
}
