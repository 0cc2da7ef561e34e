package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

/**
 * Not a data class, so there is no value equality. Every field has a default, so a missing value
 * stays null, false or 0.
 */
class GetFileDetailResult : ResponseData {
    //打印ID
    var printID: String? = null
    //文件名
    var fileName: String? = null
    //是否设置密码
    var setSecretNumber = false
    //打印份数
    var printFinishCount = 0
    //黑白打印价格
    var priceBW = 0
    //彩色打印价格
    var priceColor = 0
    //开始时间(文件上传日期)
    var uploadDate: String? = null
    //结束时间
    var endDate: String? = null
    //总页数
    var totalPage = 0
    //纸张大小
    var paperSize = 0
    //彩色模式
    var colorMode = 0
    //缩略图Url
    var thumbnailURLList: List<String>? = null
    //页边距
    var margin = 0
    //文件大小
    var fileSize = 0
}
