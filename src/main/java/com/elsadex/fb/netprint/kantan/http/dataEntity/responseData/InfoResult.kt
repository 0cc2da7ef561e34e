/*
 * One information entry with title, content, date strings and importance flag; only isNew can
 * change afterwards.
 */
package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

import java.io.Serializable

data class InfoResult(
        val informationTitle: String,
        val informationContent: String,
        val beginningDate: String,
        val endingDate: String,
        val importantFlag: Int,
        var isNew: Boolean
        ) : Serializable {

}
