/*
 * Submits homework for a section in three requests: fetch the section's teachers, upload one
 * image, then post the homework JSON that holds the uploaded image URL. requestTeacherData caches
 * the first teacher's id, and the final post sends it as "teacher", so it should finish before
 * uploadHomeworkImage or -1 is sent. uploadHomeworkImage calls submitHomeworkInfoAfterUploadImage
 * only on a 200 response that carries data. Each request is tied to the view's lifecycle owner,
 * and results reach the view through SubmitHomeworkView callbacks or as toasts.
 */
package com.jalvotro.yikutishu.module.submitHomework.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.ArtistListBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.extensions.toJson
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.utils.StringUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class SubmitHomeworkPresenter: BasePresenter<SubmitHomeworkView>() {
    companion object {
        private const val TAG = "SubmitHomeworkPresenter"
    }

    //取第1个教师的id， 完成作业都是和第一个老师联系的
    private var mCacheTeacherId:Int = -1

    fun requestTeacherData(sectionId:Int) {
        val observable = HttpRequestHelper.commonGetRequest("api/sections/$sectionId/lectuers", mutableMapOf("lang" to ApiConstants.LANGUAGE, "token" to MasterUser.userToken()))
        // mvpView must be non-null when this is called, because the !! throws otherwise; inside
        // the callbacks the view is reached with ?. because it may be gone by then.
        observable.asOnMain(mvpView!!.lifecycleOwner).subscribe( {
            val type = object : TypeToken<ArtistListBean>() {}.type
            val list = Gson().fromJson<ArtistListBean>(it, type)
            // Only status 200 with at least one teacher counts as success; an empty list or any
            // other status gives the same toast as a network error.
            if(list.status == 200 && list.data.isNotEmpty()) {
                mCacheTeacherId = list.data[0].lectuer_id
                mvpView?.onGetTeacherDataSuccess(list.data[0])
            }else {
                UIUtils.showToast("获取数据失败")
            }
        }, { UIUtils.showToast("获取数据失败") })
    }

    fun uploadHomeworkImage(courseId: Int, uploadImageFile:File, content:String) {
        // This progress dialog is closed in both result branches, before the submit step opens its
        // own.
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        val requestFile = RequestBody.create(MediaType.parse("image/png"), uploadImageFile)
        val images = MultipartBody.Part.createFormData("file", uploadImageFile.name, requestFile)

        // Request signature: a 6-character random string, the Unix time in seconds and the MD5 of
        // both joined by '@', e.g. random "aB3dE9" and time "1000" sign as md5("aB3dE9@1000"). The
        // submit step builds a fresh set the same way.
        val random = StringUtils.getRandomString(6)
        val time =  (System.currentTimeMillis() / 1000).toString()
        val code = StringUtils.md5("${random}@$time")
        HttpRequestHelper.apiService().uploadHomeworkImage(courseId, ApiConstants.LANGUAGE, MasterUser.userToken(), random, time, code, images)
            .applySchedulers().asOnMain(mvpView!!.lifecycleOwner).subscribe({
            LogUtil.e(TAG, "上传结果:${it.toJson()}")
            SpotsDialog.dismissProgress()
            if (it.status == 200) {
                LogUtil.e(TAG, "上传成功")
                // A 200 response without data stops here with no toast; the progress dialog is
                // already closed and no submit follows.
                if(it.data != null) {
                    submitHomeworkInfoAfterUploadImage(courseId, it.data.url, content)
                }
            } else {
                UIUtils.showToast(it.message)
            }
        }, {
            SpotsDialog.dismissProgress()
            UIUtils.showToast("上传图片失败")
        })
    }

    private fun submitHomeworkInfoAfterUploadImage(courseId: Int, imageUrl:String, content:String) {
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        //作业内容（图片、相应的文字描述）JSON字符串，例如：[{'type':1,'content':'图基础课程-巨无霸48色套盒【六支】未知.jpg'},{'type':0,'content':'用词丰富，语句流畅。'}]
        val url = "api/sections/$courseId/homework"

        // The text entry, when non-empty, goes first with type "0", then the image entry with type
        // "1", so the array holds one or two objects.
        val homeworkResult = JSONArray()
        if(! StringUtils.isEmpty(content)) {
            val contentObj = JSONObject()
            contentObj.put("type", "0")
            contentObj.put("content", content)
            homeworkResult.put(contentObj)
        }

        val imageObj = JSONObject()
        imageObj.put("type", "1")
        imageObj.put("content", imageUrl)
        homeworkResult.put(imageObj)

        LogUtil.e(TAG, "mCacheTeacherId:$mCacheTeacherId")
        val random = StringUtils.getRandomString(6)
        val time =  (System.currentTimeMillis() / 1000).toString()
        val code = StringUtils.md5("${random}@$time")
        HttpRequestHelper.commonPostRequest(url,
            mutableMapOf("lang" to ApiConstants.LANGUAGE,"token" to MasterUser.userToken(),"data" to homeworkResult.toString(),
                "teacher" to mCacheTeacherId,
                "_st" to random, "_t" to time, "_si" to code
            )
        ).asOnMain(mvpView!!.lifecycleOwner).subscribe( {
            SpotsDialog.dismissProgress()

            // The raw response is parsed by hand: getInt and getJSONObject need "status", and on
            // 200 "data.wait_hours", to be present.
            val jsonObj = JSONObject(it)
            if(jsonObj.getInt("status") == 200) {
                val waitHours = jsonObj.getJSONObject("data").getInt("wait_hours");
                // EVENT_BUS_PAY: event posted after a homework was submitted
                BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_PAY)
                // On success, the event is posted and user info is refreshed before the view
                // receives the wait hours.
                UserInfoManager.getInstance().requestAllUserInformations()
                mvpView?.onSubmitHomeworkSuccess(waitHours)
            }else {
                UIUtils.showToast("提交作业失败")
            }
        }, {
            SpotsDialog.dismissProgress()
            UIUtils.showToast("提交作业失败")
        })

    }
}
