/*
 * A Serializable holder of a nullable record list. Java serialization also needs each list element
 * to be serializable.
 */
package com.elsadex.fb.netprint.kantan.entity

import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import java.io.Serializable

class QRCodeListDataEntity(val fileList: ArrayList<RegistrationStatusResult>?) : Serializable
