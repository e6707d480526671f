/*
 * Lets the user attach one homework photo, taken with the camera or picked from the gallery, and
 * submit it with a text description for a teacher to evaluate. setupView wires the click handlers
 * and asks the presenter for the teacher's data, which comes back through onGetTeacherDataSuccess.
 * Picking an image first requests a runtime permission, then starts another activity for a result.
 * onActivityResult then shows the preview, turns the submit button green and sets
 * mUploadImageFile. Submitting checks the network, the image and a balance of 180 coins, then asks
 * for confirmation before calling uploadHomeworkImage. The presenter reports success through
 * onSubmitHomeworkSuccess.
 */
package com.jalvotro.yikutishu.module.submitHomework.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.fragment.HomeworkSuccessDialogFragment
import com.jalvotro.yikutishu.libBase.bean.ArtistListBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.module.submitHomework.contract.SubmitHomeworkPresenter
import com.jalvotro.yikutishu.module.submitHomework.contract.SubmitHomeworkView
import com.jalvotro.yikutishu.utils.GlideLoadUtils
import com.jalvotro.yikutishu.utils.NetWorkUtils
import com.jalvotro.yikutishu.utils.StringUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.ActionSheetDialog
import com.jalvotro.yikutishu.view.RoundImageView
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textResource
import java.io.File
import java.util.Random

class SubmitHomeworkActivity : EkBaseMvpActivity<SubmitHomeworkView, SubmitHomeworkPresenter>(), SubmitHomeworkView {

    /**
     * onActivityResult tells camera results (0) from gallery results (1) by these request codes.
     */
    companion object {
        // 选择本地照片请求码
        private const val GALLERY_REQUEST_CODE = 1
        // 拍照请求码
        private const val CAMERA_REQUEST_CODE = 0
    }

    private val iv_add_work: ImageView by lazy { findViewById<ImageView>(R.id.iv_add_work) }
    private val iv_del_pic: ImageView by lazy { findViewById<ImageView>(R.id.iv_del_pic) }
    private val editHomeWorkSubmitTV : TextView by lazy { findViewById<TextView>(R.id.editHomeWorkSubmitTV) }
    private val iv_home_work: RoundImageView by lazy { findViewById<RoundImageView>(R.id.iv_home_work) }
    // 老师信息数据
    private val teacherNameTV: TextView by lazy { findViewById<TextView>(R.id.tv_artist_name) }
    private val teacherAvatarIV: ImageView by lazy { findViewById<ImageView>(R.id.iv_artist_head) }
    private val teacherIntroduceTV: TextView by lazy { findViewById<TextView>(R.id.tv_artist_introduce) }
    private val teacherCommitTimeTV: TextView by lazy { findViewById<TextView>(R.id.tv_artist_evaluate) }
    // 作业说明
    val et_home_work_describe: EditText by lazy { findViewById<EditText>(R.id.et_home_work_describe) }


    /**
     * Read from the "id" extra, or -1 if it is absent, and passed as the first argument to
     * uploadHomeworkImage.
     */
    private val mParamSubCourseId by lazy { intent.getIntExtra("id", -1) }
    // 视屏课Id，用于获取老师数据
    private val mParamSectionId by lazy { intent.getIntExtra("sectionId", -1) }
    /**
     * Empty until a photo is taken. The delete handler compares it with the current file's path to
     * decide whether that file is this screen's own camera output.
     */
    private var mTempPhotoPath: String = ""
    /**
     * Null means no image is attached, and the submit handler refuses to submit while it is null.
     */
    var mUploadImageFile: File? = null


    /**
     * Holds either the FileProvider URI of the camera target or the URI returned by the gallery.
     * The preview is loaded from it.
     */
    private var mImageUri: Uri? = null

    override fun createPresenter(): SubmitHomeworkPresenter? = SubmitHomeworkPresenter().apply { }

    override fun setupView() {
        findViewById<TextView>(R.id.tv_title).apply { visibility = View.VISIBLE }
                .textResource = R.string.editing_home_work
        bindListeners()
        // 获取老师信息
        presenter?.requestTeacherData(mParamSectionId)
    }

    private fun bindListeners() {
        findViewById<View>(R.id.commonTitleBarBackLayout).click { finish() }

        iv_add_work.click {
            showHomeworkImageSelectorDialog()
        }

        // Restores the empty state. Only a file whose path equals mTempPhotoPath is deleted, so a
        // gallery image's file is left in place. The button turns gray only when a file was
        // attached.
        iv_del_pic.click {
            iv_del_pic.visibility = View.GONE
            iv_home_work.visibility = View.GONE
            iv_add_work.visibility = View.VISIBLE
            mUploadImageFile?.let {
                if (it.path == mTempPhotoPath) it.delete()
                editHomeWorkSubmitTV.backgroundResource = R.drawable.selector_edit_home_work_submit_gray
            }
            // Cleared so that a later submit is refused until a new image is chosen.
            mUploadImageFile  =  null
        }

        editHomeWorkSubmitTV.click {
            // 提交作业
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.please_check_network, Toast.LENGTH_SHORT).show()
                return@click
            }
            if (mUploadImageFile == null) {
                Toast.makeText(this, "你还没有提交过作业", Toast.LENGTH_SHORT).show()
                return@click
            }
            // When no stamina info is available, the coin check is skipped. With a balance of 179
            // the submit is refused, while 180 passes.
            val staminaInfo = MasterUser.getCurrentUserStaminaInfo()
            if (staminaInfo != null && staminaInfo.userCoin < 180) {
                Toast.makeText(this , "绿叶不足，无法提交",Toast.LENGTH_SHORT).show()
                return@click
            }

            alert(message = "确认使用180绿叶让老师评价该次作业？", init = {
                title = "确认提交？"
                positiveButton(android.R.string.yes) {
                    it.dismiss()
                    // mUploadImageFile is read again when the user confirms, so a file removed
                    // while the dialog was open is not uploaded.
                    mUploadImageFile?.let {
                        presenter?.uploadHomeworkImage(mParamSubCourseId, it, et_home_work_describe.text.toString())
                    }
                }
                negativeButton(android.R.string.no) { it.dismiss() }
            }).show()
        }

    }

    /**
     * 获取教师数据
     */
    @SuppressLint("SetTextI18n")
    override fun onGetTeacherDataSuccess(teacherInfoBean: ArtistListBean.DataBean) {
        // 老师头像
        GlideLoadUtils.getInstance().glideLoad(this, teacherInfoBean.icon, teacherAvatarIV, R.mipmap.ico_home_title)
        // 老师名字
        if (!StringUtils.isEmpty(teacherInfoBean.name)) teacherNameTV.text = teacherInfoBean.name
        // 老师介绍
        if (!StringUtils.isEmpty(teacherInfoBean.summary)) teacherIntroduceTV.text = teacherInfoBean.summary
        // 评价时间
        teacherCommitTimeTV.text = "评价时间：${teacherInfoBean.hours}小时内进行评价"
    }

    /**
     * 提交作业成功
     */
    override fun onSubmitHomeworkSuccess(waitHour: Int) {
        // Passes the presenter's waitHour on to the success dialog.
        HomeworkSuccessDialogFragment.newInstance(waitHour).show(supportFragmentManager, "_HomeworkSuccessDialogFragment_")
    }

    /**
     * 显示图片选择对话框
     */
    private fun showHomeworkImageSelectorDialog() {
        // One denial callback is shared by both permission requests. It offers to open the app's
        // system settings page.
        val permissonDenyCallback = {
            alert(message = "该功能需要拍照权限，请前往系统设置开启权限", init = {
                title = "权限申请"
                positiveButton(android.R.string.yes) {
                    it.dismiss()
                    UIUtils.toSelfSetting(this@SubmitHomeworkActivity)
                }
                negativeButton(android.R.string.no) { it.dismiss() }
            }).show()
        }

        // When which is 1, the listener requests CAMERA and opens the camera. Any other value
        // requests WRITE_EXTERNAL_STORAGE and opens the gallery. Both sheet items share this one
        // listener.
        val listener: ActionSheetDialog.OnSheetItemClickListener = ActionSheetDialog.OnSheetItemClickListener { which: Int ->
            if (which != 1) {
                RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe({
                            if (it) {
                                chooseImageFromLocalStorage()
                            } else {  //功能开启失败的提示以及处理方式
                                permissonDenyCallback()
                            }
                        }, {})
            } else {
                RxPermissions(this).request(Manifest.permission.CAMERA)
                        .subscribe({
                            if (it) {
                                chooseImageFromTakePhoto()
                            } else {  //功能开启失败的提示以及处理方式
                                permissonDenyCallback()
                            }
                        }, {})
            }
        }

        // The back key does not dismiss the sheet, but touching outside it does.
        ActionSheetDialog(this).builder()
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, listener)
                .addSheetItem("选择本地照片", ActionSheetDialog.SheetItemColor.Blue, listener)
                .setCancelable(false).setCanceledOnTouchOutside(true).show()
    }

    /**
     * 拍照获取图片
     */
    internal fun chooseImageFromTakePhoto() {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val intent: Intent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            // From Android N on, the FileProvider content URI is passed with a read grant on the
            // intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The file name joins the current milliseconds and a random int as text. For example,
            // 1000 and -42 give "1000-42.png".
            val random = (System.currentTimeMillis().toString() + Random().nextInt()).toString()
            mTempPhotoPath = Environment.getExternalStorageDirectory().toString() + "/" + random + ".png"
            // The target path is set before the camera starts, because the camera writes straight
            // into it through EXTRA_OUTPUT; the upload file is taken from it only on success.
            val photoFile = File(mTempPhotoPath)
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // authority covers the photo's directory.
            mImageUri = FileProvider.getUriForFile(this, "com.jalvotro.yikutishu.my.provider", photoFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)

            startActivityForResult(intent, CAMERA_REQUEST_CODE)
        } else {
            Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 从本地选择照片
     */
    internal fun chooseImageFromLocalStorage() {
        // ACTION_PICK on the media store's external images lists only images for the user to
        // choose from.
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The resolveActivity check prevents startActivityForResult from throwing
        // ActivityNotFoundException when no app handles the pick. A toast is shown instead.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, GALLERY_REQUEST_CODE)
        } else {
            Toast.makeText(this, "未找到图片查看器", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result returns early and leaves any earlier selection and
        // mUploadImageFile unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            CAMERA_REQUEST_CODE -> {
                iv_home_work.visibility = View.VISIBLE
                // The camera result ignores data, because the photo was written to mImageUri
                // through EXTRA_OUTPUT.
                Glide.with(this).load(mImageUri.toString()).asBitmap().centerCrop().error(R.mipmap.ico_free_video_bg).into(iv_home_work)
                iv_del_pic.visibility = View.VISIBLE
                iv_add_work.visibility = View.INVISIBLE
                editHomeWorkSubmitTV.backgroundResource = R.drawable.selector_edit_home_work_submit_green
                // The upload file is the camera's target path, set before the camera started.
                mUploadImageFile = File(mTempPhotoPath)
            }
            GALLERY_REQUEST_CODE -> {
                // A gallery result carries the chosen image only in data, so without it nothing
                // changes.
                if (data == null) return
                mImageUri = data.data
                mImageUri?.let {
                    iv_home_work.visibility = View.VISIBLE
                    Glide.with(this).load(mImageUri.toString()).asBitmap().centerCrop().error(R.mipmap.ico_free_video_bg).into(iv_home_work)
                    iv_del_pic.visibility = View.VISIBLE
                    iv_add_work.visibility = View.INVISIBLE
                    editHomeWorkSubmitTV.backgroundResource = R.drawable.selector_edit_home_work_submit_green

                    // StringUtils.getRealPathFromURI turns the content URI into a file path, and
                    // the upload File is built from that path.
                    mUploadImageFile = File(StringUtils.getRealPathFromURI(this, mImageUri))
                }
            }
            else -> {
            }
        }
    }

    /**
     * Supplies the layout that holds all the views found lazily above.
     */
    override fun getLayoutId(): Int = R.layout.activity_editing_work

}
