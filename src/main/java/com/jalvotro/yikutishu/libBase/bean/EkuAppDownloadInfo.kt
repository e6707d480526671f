/*
 * Models a status-and-message response whose nested Data describes one app download: its id, host,
 * name, label and url.
 */
package com.jalvotro.yikutishu.libBase.bean

data class EkuAppDownloadInfo(
    var status: Int,
    var msg: String,
    var data: Data
) {
    data class Data(
        var id: Int,
        var host: Int,
        var name: String,
        var label: String,
        var url: String
    )
}
