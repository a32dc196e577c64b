package com.draleria.draleria.network.vimeo

import com.draleria.draleria.network.ServerRequest
import com.draleria.draleria.network.vimeo.model.DownloadLinkResponse

private const val VIMEO_TOKEN = "VIMEO_ACCESS_TOKEN_PLACEHOLDER"
private const val TAG = "GetDownloadLink"

/**
 * Asks the Vimeo API for the video [videoId]; its download links reach the listener.
 */
class GetDownloadLink(private val videoId: String) : ServerRequest<DownloadLinkResponse>() {

    override fun getBaseUrl() = "https://api.vimeo.com/videos/"

    override fun start() {
        get(videoId).addHeaders("Authorization", "bearer $VIMEO_TOKEN")
            .setTag(TAG)?.build()?.getAsObject(DownloadLinkResponse::class.java, defineResponse())
    }
}
