/*
 * Gives each request built on this class one shared base URL for its endpoints.
 */
package com.draleria.draleria.network.backend

import com.draleria.draleria.network.ServerRequest

abstract class PrologServerRequest<T> : ServerRequest<T>() {

    override fun getBaseUrl() = "http://backend.example/api/ContentApi/"
}
