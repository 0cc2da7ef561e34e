/*
 * Holds a nullable list of InfoResult entries as one response payload.
 */
package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

import java.util.ArrayList

data class GetInformationResult(
        val infoResult: ArrayList<InfoResult>?
) : ResponseData {
}
