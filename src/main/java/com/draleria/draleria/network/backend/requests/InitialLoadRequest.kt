/*
 * Sends a GET for one parameter appended to a fixed endpoint path, tags it with source, and parses
 * the JSON text into a Response holding a map of Body entries.
 */
package com.draleria.draleria.network.backend.requests

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.draleria.draleria.network.backend.PrologServerRequest

class InitialLoadRequest(
        private val param: String,
        val source: String)
    : PrologServerRequest<InitialLoadRequest.Response>() {

    companion object {
        const val URL = "DigitalProductMainDetails"
    }

    override fun start() {
        get("$URL/$param")
                .setTag(source)
                ?.build()?.getAsJSONObject(defineJsonResponse { res: String ->
                    val bodyType = object : TypeToken<Map<String, Body>>() {}.type
                    // An anonymous TypeToken keeps the generic map type, so Gson yields Body
                    // values, not raw maps.
                    Response(Gson().fromJson(res, bodyType))
                })
    }

    data class Body(
            val Name: String,
            val Makat: String,
            val Icon: String)

    data class Response(
            val languages: Map<String, Body>
    )
}
