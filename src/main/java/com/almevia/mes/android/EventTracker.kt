/*
 * Sends one protobuf event with a blocking HTTP POST and returns only on a 2xx reply.
 */
package com.almevia.mes.android

import com.google.protobuf.MessageLite
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** POSTs one serialized protobuf event; an HTTP error status is thrown to the caller. */
object EventTracker {
    fun track(url: String, event: MessageLite) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("Content-Type", "application/x-protobuf")
            // use closes the request body before responseCode is read; a code outside 200..299,
            // such as 404, becomes an IOException.
            connection.outputStream.use { event.writeTo(it) }
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("HTTP $code from $url")
        } finally {
            // Runs after a throw too, so the connection is released on every path.
            connection.disconnect()
        }
    }
}
