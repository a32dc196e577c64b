/*
 * Base for network calls on AndroidNetworking: subclasses supply a base URL and start, build
 * requests with get, post or download, and attach a listener from one of the factories. Each
 * factory forwards a non-null result to listener and a non-null error's code and body to
 * errorListener; null results and unset listeners are dropped silently. Listeners are read when
 * the response arrives, so they must be set before then.
 */
package com.draleria.draleria.network

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.ANRequest
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.interfaces.ParsedRequestListener
import org.json.JSONObject

abstract class ServerRequest<T> {
	var listener: ResponseListener<T>? = null
	var errorListener: ErrorListener? = null

	abstract fun getBaseUrl(): String

	abstract fun start()

	/**
	 * Unlike get and post, path is used as the full URL; getBaseUrl is not prepended.
	 */
	protected fun download(path: String, dir: String, filename: String): ANRequest.DownloadBuilder<out ANRequest.DownloadBuilder<*>> =
		AndroidNetworking.download(path, dir, filename)

	/**
	 * request is joined to the base URL by plain concatenation, with no slash added or removed
	 * between them.
	 */
	protected fun get(request: String): ANRequest.GetRequestBuilder<out ANRequest.GetRequestBuilder<*>> =
		AndroidNetworking.get(getBaseUrl() + request)

	protected fun post(request: String): ANRequest.PostRequestBuilder<out ANRequest.PostRequestBuilder<*>> =
		AndroidNetworking.post(getBaseUrl() + request)

	/**
	 *  Define a basic ParsedRequestListener to handle network responses
	 *
	 *  @return ParsedRequestListener - declared response of [this] ServerRequest
	 */
	protected fun defineResponse(): ParsedRequestListener<T> {

		return object : ParsedRequestListener<T> {
			override fun onResponse(response: T?) {
				if (response != null) listener?.onResponse(response)
			}

			override fun onError(anError: ANError?) {
				if (anError != null) {
					errorListener?.onError(anError.errorCode, anError.errorBody)
				}
			}
		}
	}

	/**
	 * dir is fixed when the listener is built and handed to listener on completion; nothing is
	 * read back from the download.
	 */
	protected fun defineDownloadResponse(dir: T): DownloadListener {
		return  object : DownloadListener {
			override fun onDownloadComplete() {
				if (dir != null) listener?.onResponse(dir)
			}

			override fun onError(anError: ANError?) {
				if (anError != null) {
					errorListener?.onError(anError.errorCode, anError.errorBody)
				}
			}
		}
	}

	/**
	 * transformer receives the JSON re-serialized by JSONObject.toString, not the raw body, so key
	 * order and formatting may differ from the server's.
	 */
	protected fun defineJsonResponse(transformer: (str: String) -> T): JSONObjectRequestListener {
		return object: JSONObjectRequestListener {
			override fun onResponse(json: JSONObject?) {
				if (json != null) {
					val str = json.toString()

					if (str != null)
						listener?.onResponse(transformer(str))
				}
			}

			override fun onError(anError: ANError?) {
				if (anError != null) {
					errorListener?.onError(anError.errorCode, anError.errorBody)
				}
			}
		}
	}

	/**
	 * CallBack interfaces
	 */

	interface ResponseListener<T> {
		fun onResponse(response: T)
	}

	interface ErrorListener {
		fun onError(code: Int, error: String)
	}
}
