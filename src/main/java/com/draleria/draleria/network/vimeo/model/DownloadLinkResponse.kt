package com.draleria.draleria.network.vimeo.model

/**
 * The part of the Vimeo video JSON that is read: {"download":[{"link":..}, ...]}.
 */
data class DownloadLinkResponse(
    var download: List<Download>? = null
) {
    /**
     * link defaults to "", so a missing link in the JSON stays an empty string.
     */
    data class Download(
        var link: String = ""
    )
}
