/*
 * Downloads a URL into a directory, names the file after the URL's last path segment, and tags the
 * high-priority request with source.
 */
package com.draleria.draleria.network.backend.requests

import com.androidnetworking.common.Priority
import com.draleria.draleria.network.backend.PrologServerRequest

class DownloadPdfRequest(
        private val dir: String,
        val url: String,
        private val source: String) : PrologServerRequest<String>() {

    override fun start() {
        // If the URL has no slash, lastIndexOf returns -1, so the index becomes 0 and the whole
        // URL is used as the file name.
        val lastIndex = url.lastIndexOf("/") + 1
        val fileName = url.substring(lastIndex)
        val lessonPath = dir + "/" + fileName

        download(url, dir, fileName)
                .setTag(source)
                .setPriority(Priority.HIGH)
                .build()
                .startDownload(defineDownloadResponse(lessonPath))
    }
}
