/*
 * Fragment base holding a flag for showing the question title, default true.
 */
package com.jalvotro.yikutishu.fragment

import android.support.v4.app.Fragment

open class BaseQuestionFragment : Fragment(){
    var isShowQuestionTitle: Boolean = true
}
