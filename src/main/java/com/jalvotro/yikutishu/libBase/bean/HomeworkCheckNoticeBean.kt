package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether a teacher's comment on the user's homework is waiting to be seen.
 */
data class HomeworkCheckNoticeBean(
    var status: Int,
    var data: Data?
) {
    data class Data(
        @SerializedName("unviewed")
        var isUnviewed: Boolean
    )
}
