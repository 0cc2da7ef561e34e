/*
 * Carries the settings for registering an upload: mail address, paper size, secret number, color
 * mode, margin, clientSelectedType and the upload items as a list of lists.
 */
package com.elsadex.fb.netprint.kantan.http.dataEntity.requestData

import com.elsadex.fb.netprint.kantan.entity.UploadItem
import java.util.ArrayList

data class RegisterFileParam(
        //注册邮箱
        val mailAddress: String,
        //打印纸张大小
        val paperSize: Int,
        //密码
        val secretNumber: String,
        //颜色模式
        val colorMode: Int,
        //页边距
        val margin: Int,
        //上传分页文件信息
        val splitList: ArrayList<ArrayList<UploadItem>>,
        val clientSelectedType: String
)
