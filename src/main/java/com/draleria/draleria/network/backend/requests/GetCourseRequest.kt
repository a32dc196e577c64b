/*
 * Defines a server request for one course, keyed by id, and the data classes its reply is read
 * into. start() builds the request from the id and tags it with source. It then asks for the body
 * as a Response, which nests lists of RaitingList and DigitalProductItemList entries.
 */
package com.draleria.draleria.network.backend.requests

import com.draleria.draleria.network.backend.PrologServerRequest

class GetCourseRequest(val id: String, private val source: String) : PrologServerRequest<GetCourseRequest.Response>() {
    /**
     * Because of the safe calls, if setTag or build yields null the chain stops and no result is
     * requested. Otherwise the value from defineResponse() is passed along with the target class.
     */
    override fun start() {
        get(id).setTag(source)?.build()?.getAsObject(Response::class.java, defineResponse())
    }

    /**
     * Every property is nullable and defaults to null, so Kotlin also emits a no-argument
     * constructor and any field missing from the reply stays null. Parent and PaypalTexts are
     * typed Any? and hold whatever untyped value they receive.
     */
    data class Response(
            var ProductID: Int? = null,
            var ProductName: String? = null,
            var ProductDescription: String? = null,
            var Makat: String? = null,
            var ProductMobileIcon: String? = null,
            var ProductImageDataURL: String? = null,
            var ProductsOrder: Int? = null,
            var Currency: String? = null,
            var CurrencySign: String? = null,
            var Price: Int? = null,
            var FreeItems: Int? = null,
            var PublishedProductID: Int? = null,
            var SpokenLanguagesID: Int? = null,
            var LearnedLanguagesID: Int? = null,
            var Purchased: Boolean? = null,
            var Interested: Boolean? = null,
            var Show: Boolean? = null,
            var Parent: Any? = null,
            var FreeItemText: String? = null,
            var btnDetailsText: String? = null,
            var btnPurchasedText: String? = null,
            var txtPurchasedText: String? = null,
            var PaypalTexts: Any? = null,
            var RaitingList: List<RaitingList>? = null,
            var DigitalProductItemList: List<DigitalProductItemList>? = null
    )

    /**
     * Each rating entry's fields also default to null.
     */
    data class RaitingList(
            var Checked: Boolean? = null,
            var Name: String? = null,
            var ID: Int? = null
    )

    /**
     * Describes one content item; as in Response, every field defaults to null, and Duration is a
     * Long while the other numbers are Int.
     */
    data class DigitalProductItemList(
            var ProductID: Int? = null,
            var ItemID: Int? = null,
            var Name: String? = null,
            var ChapterName: String? = null,
            var Description: String? = null,
            var UrlDB: String? = null,
            var Url_Current: String? = null,
            var VimeoPreviewImage: Any? = null,
            var FullFileName: String? = null,
            var FileType: String? = null,
            var ItemTypeID: Int? = null,
            var IsFree: Boolean? = null,
            var RaitingID: Int? = null,
            var SpokenLanguageID: Int? = null,
            var Watched: Boolean? = null,
            var Product: Any? = null,
            var Duration: Long? = null
    )
}
