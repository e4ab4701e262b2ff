/*
 * Runs a front-camera capture flow that takes one picture per configured step, uploads each
 * picture as it is taken, and then posts the uploaded file names to a biometrics service. The
 * first tap on the capture button only collapses the instruction panel and shows step one. Later
 * taps capture an image, expand a status panel and hand the bytes to UploadHelper, whose callback
 * advances the step, retries the upload, or re-enables the button. Shared state lives in fields:
 * mPassoFoto tracks the next step, mFinishPicturesModel collects accepted pictures, and list is
 * the file list shared with the upload config. After the last picture the screen switches to a
 * summary layout, sendBiometria posts the batch, and a positive reply marks every picture finished
 * and reveals a finish button.
 */
package br.com.lannevio.biometriafacial.tirarfotos

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.biometriafacial.finalizafotos.AdapterFinalizaFotos
import br.com.lannevio.biometriafacial.finalizafotos.FinalizaFotosModel
import br.com.lannevio.dashboard.DashboardActivity
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.selecionaarquivo.ArquivoTO
import br.com.lannevio.selecionaarquivo.SendArquivoConfig
import br.com.lannevio.selecionaarquivo.UploadHelper
import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RetornoListaComCriticaGenericWS

import com.camerakit.CameraKit
import com.camerakit.CameraKitView
import com.bradebex.mobile.R

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CameraViewActivity : AppCompatActivity() {

    /**
     * Nullable so onDestroy can drop it; every use goes through a safe call, so lifecycle
     * callbacks after destruction do nothing.
     */
    private var mCameraKitView: CameraKitView? = null
    private var sendArquivoConfig: SendArquivoConfig? = null

    /**
     * Replaced in initConfig by the config's own initial-file list, so the list handed to
     * UploadHelper.beginUpload is the same object that sendBiometria later reads nomeEnviado from.
     */
    private var list: ArrayList<ArquivoTO>? = ArrayList()

    /**
     * Backed by mFinishPicturesModel, so adding to or flagging items in that list only shows on
     * screen after notifyDataSetChanged.
     */
    var mAdapterFinalizaFotos: AdapterFinalizaFotos? = null

    /**
     * Step instructions loaded in onCreate; its size is the number of pictures taken, and entries
     * are read at index mPassoFoto - 1.
     */
    lateinit var mPassosFotos: Array<String>
    /**
     * Status texts shown while a picture uploads, indexed by mPassoFoto - 1 like mPassosFotos, so
     * this array must be at least as long as mPassosFotos.
     */
    private lateinit var mMessages: Array<String>
    private lateinit var mMessageFinished: String

    /**
     * Read only by cancelRegister to decide whether leaving needs confirmation.
     */
    private var mIsUploading = false
    private var mIsFirstStep = true

    /**
     * Set once initData finds mPassoFoto past the last step; it switches the success path from
     * resetting the capture button to showing the summary layout.
     */
    var mIsLastPicture = false
    /**
     * One-based number of the next step to display; raised once when the instructions collapse on
     * the first tap and once for each successful upload while steps remain.
     */
    var mPassoFoto = 1
    /**
     * True until the first hideAnimatedView finishes; while true, a tap on the capture button only
     * collapses the instructions instead of taking a picture.
     */
    var mMsgStart = true

    /**
     * Automatic retries of the current picture, reset to 0 on success; the error dialog only
     * appears when a failure arrives with the count already at 3, so one picture gets four upload
     * attempts in total.
     */
    var countSendingImage = 0

    var mFinishPicturesModel = ArrayList<FinalizaFotosModel>()

    companion object {
        // Starts the activity with a plain intent; it reads no extras.
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, CameraViewActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_view)
        // The string arrays must be loaded before initViews, because the click handlers and
        // hideAnimatedView index into them.
        mPassosFotos = resources.getStringArray(R.array.section_messagens_passos_biometria)
        mMessages = resources.getStringArray(R.array.section_messages_info_passos_biometria)
        mMessageFinished = resources.getString(R.string.biometria_finaliza_passos)

        initConfig()
        initViews()
    }

    private fun initConfig() {
        // Installs a shared static hook on UploadHelper; the error dialog in onErrorData calls it
        // to return to the dashboard with CLEAR_TOP, so it must be set before the first upload.
        UploadHelper.uploadDialogMethods = UploadHelper.IUploadDialogMethods {
            val mIntent = Intent(this, DashboardActivity::class.java)
            mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(mIntent)
        }

        sendArquivoConfig = SendArquivoConfig("br.com.lannevio.mutua").apply {
            setIdentityPoolId("YOUR_IDENTITY_POOL_ID")
            setBucketName("ms-temporario")
            setArquivosIniciais(ArrayList())
        }

        // Keeps the config's own list instance rather than the earlier empty list, so both this
        // activity and the upload code see the same entries.
        list = sendArquivoConfig?.arquivosIniciais
    }

    private fun initViews() {
        configActionBar()

        mCameraKitView = findViewById(R.id.cameraView)

        // Runs on every layout pass and sets the card radius to half the progress bar width, e.g.
        // a 300 px bar gives a 150 px radius, which makes a card of the same width a circle.
        findViewById<ProgressBar>(R.id.progress).viewTreeObserver.addOnGlobalLayoutListener {
            findViewById<CardView>(R.id.cardCamera).radius = (findViewById<ProgressBar>(R.id.progress).width / 2).toFloat()
        }

        mAdapterFinalizaFotos = AdapterFinalizaFotos(mFinishPicturesModel)

        findViewById<RecyclerView>(R.id.rcvPictures)?.apply {
            setHasFixedSize(true)
            adapter = mAdapterFinalizaFotos
        }

        // Selects the front camera for the face pictures.
        mCameraKitView?.facing = CameraKit.FACING_FRONT
        mCameraKitView?.setPermissionsListener(object : CameraKitView.PermissionsListener {
            // Shows the capture controls and hides the access-denied panel once camera permission
            // is granted.
            override fun onPermissionsSuccess() {
                mCameraKitView?.requestPermissions(this@CameraViewActivity)
                findViewById<TextView>(R.id.txtInfoFotoBiometria).text = getString(R.string.biometria_siga_instrucoes)
                findViewById<ConstraintLayout>(R.id.constraintTakePicture).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llAcessoNegado).visibility = View.INVISIBLE
            }

            override fun onPermissionsFailure() {
                // Hides the capture controls and shows the denied panel, whose button at the end
                // of initViews asks for permission again.
                findViewById<TextView>(R.id.txtInfoFotoBiometria).text = getString(R.string.biometria_title_acesso_negado)
                findViewById<ConstraintLayout>(R.id.constraintTakePicture).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.llAcessoNegado).visibility = View.VISIBLE
            }
        })

        // Sizes the instructions panel as a square of the card width and shows it;
        // hideAnimatedView later shrinks it from that size.
        showInfoFotos()

        findViewById<TextView>(R.id.txtInfoFotoBiometria).text = getString(R.string.biometria_siga_instrucoes)
        findViewById<TextView>(R.id.txtInfoFotoBiometria).visibility = View.VISIBLE

        findViewById<ImageButton>(R.id.btnTakePicture).setOnClickListener {
            // After the first tap, each tap fades the step text out and captures a picture; the
            // first tap only swaps the camera label for the icon and collapses the instructions.
            if (!mMsgStart) {
                animateHideInfoPass()
                showNextMessages(it)
            } else {
                findViewById<TextView>(R.id.txtCamera).visibility = View.GONE
                findViewById<ImageView>(R.id.imgCamera).visibility = View.VISIBLE

                showFirstMessage()
            }
        }

        findViewById<LinearLayout>(R.id.btnConcluir).setOnClickListener {
            val mIntent = Intent(this, DashboardActivity::class.java)
            mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(mIntent)
            finish()
        }

        // Re-runs the permission request through CameraKitView; the result comes back through
        // onRequestPermissionsResult to the listener set above.
        findViewById<Button>(R.id.btnConcederAcesso).setOnClickListener { mCameraKitView?.requestPermissions(this) }
    }

    private fun showNextMessages(view: View) {
        // Disables and dims the button so a second tap cannot start another capture; the upload
        // callbacks re-enable it, except after the last picture.
        view.isEnabled = false
        view.alpha = 0.7F

        // Math.round(33.33) returns 33, plus 1 gives a step of 34, so three pictures move the bar
        // 0 to 34, 34 to 68, and 68 to 102.
        mCameraKitView?.captureImage { _, imageBytes ->
            val progress = findViewById<ProgressBar>(R.id.progress)
            // each picture advances the progress bar by about a third
            animateStepGetPicture(imageBytes,
                    (progress.progress),
                    (progress.progress + Math.round((100 / 3.0).toDouble()) + 1).toInt())
        }
    }

    /**
     * Fades the step text to transparent over 250 ms without changing its visibility;
     * animateShowInfoPass reverses it.
     */
    private fun animateHideInfoPass() {
        val anim = ValueAnimator.ofFloat(1F, 0F)
        anim.addUpdateListener {
            findViewById<TextView>(R.id.txtInfoPassoBiometria).alpha = it.animatedValue.toString().toFloat()
        }
        anim.duration = 250
        anim.start()
    }

    internal fun animateShowInfoPass() {
        val anim = ValueAnimator.ofFloat(0F, 1F)
        anim.addUpdateListener {
            findViewById<TextView>(R.id.txtInfoPassoBiometria).alpha = it.animatedValue.toString().toFloat()
        }
        anim.duration = 250
        anim.start()
    }

    /**
     * Hides the intro text and collapses the instructions panel; the end of that animation sets up
     * step 1 because mMsgStart is still true.
     */
    private fun showFirstMessage() {
        findViewById<TextView>(R.id.txtInfoFotoBiometria).visibility = View.GONE

        val measuredWidth = findViewById<CardView>(R.id.cardCamera).measuredWidth
        val view = findViewById<LinearLayout>(R.id.llIntrucoesBiometria)

        hideAnimatedView(view, measuredWidth)
    }

    /**
     * Expands the instructions panel as a status overlay with an upload message, then uploads the
     * picture once the fade-in ends. The upload callback can call this method again with the same
     * bytes and progress range to retry. Both flags keep their defaults at every call in this
     * file.
     */
    private fun animateStepGetPicture(
            bytes: ByteArray,
            progressAtual: Int,
            proximoProgress: Int,
            isStart: Boolean = true,
            isToHide: Boolean = false) {

        findViewById<TextView>(R.id.txtInfoFotoBiometria2).visibility = View.VISIBLE
        if (!isToHide)
            // Shows the status text for the current step, or the closing message when mPassoFoto -
            // 1 equals the step count. With three steps, the third capture has mPassoFoto at 4, so
            // 4 - 1 = 3 picks mMessageFinished.
            findViewById<TextView>(R.id.txtInfoFotoBiometria2).text = if (mPassoFoto - 1 != mPassosFotos.size) {
                mMessages[mPassoFoto - 1]
            } else {
                mMessageFinished
            }

        val measuredWidth = findViewById<CardView>(R.id.cardCamera).measuredWidth
        // Grows the panel from 0 to the card width when starting, or shrinks it in the other
        // direction; width and height get the same value, so the panel stays square.
        val anim: ValueAnimator = if (isStart) {
            ValueAnimator.ofInt(0, measuredWidth)
        } else {
            ValueAnimator.ofInt(measuredWidth, 0)
        }

        val alpha: ValueAnimator = if (isStart) {
            ValueAnimator.ofFloat(0.0F, 1F)
        } else {
            ValueAnimator.ofFloat(1F, 0.0F)
        }

        anim.addUpdateListener {
            val layoutParams = findViewById<LinearLayout>(R.id.llIntrucoesBiometria).layoutParams
            layoutParams.width = it.animatedValue.toString().toInt()
            layoutParams.height = it.animatedValue.toString().toInt()
            findViewById<LinearLayout>(R.id.llIntrucoesBiometria).layoutParams = layoutParams
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                findViewById<ProgressBar>(R.id.progressInfo).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        alpha.addUpdateListener {
            findViewById<LinearLayout>(R.id.llIntrucoesBiometria).alpha = it.animatedValue.toString().toFloat()
            findViewById<TextView>(R.id.txtInfoFotoBiometria2).alpha = it.animatedValue.toString().toFloat()
        }

        // The fade animator drives the sequence: its start makes the panel visible and starts the
        // size animation, and its end starts the upload, so the upload begins only after the 250
        // ms fade-in.
        alpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (isStart) {
                    findViewById<LinearLayout>(R.id.llIntrucoesBiometria).visibility = View.VISIBLE
                }
                anim.start()
            }

            override fun onAnimationEnd(animation: Animator) {
                UploadHelper.beginUpload(
                        this@CameraViewActivity,
                        sendArquivoConfig,
                        list,
                        bytes,
                        true,
                        object : UploadHelper.UploadHelperCallback {
                            override fun onErrorData() {
                                // Once three retries have already failed, shows a dialog whose
                                // button runs the dashboard hook set in initConfig; otherwise the
                                // count goes up and the whole step animation and upload run again.
                                if (countSendingImage == 3) {
                                    val alert: AlertDialog.Builder =
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                AlertDialog.Builder(
                                                        this@CameraViewActivity,
                                                        android.R.style.Theme_Material_Dialog_Alert
                                                )
                                            } else {
                                                AlertDialog.Builder(this@CameraViewActivity)
                                            }
                                    // An exception while building or showing the dialog is caught,
                                    // leaving the screen with the capture button still disabled.
                                    try {
                                        alert.setTitle(R.string.error_sending)
                                        alert.setMessage(R.string.error_sending_message2)
                                        alert.setPositiveButton(R.string.resend_picture_close) { dialog, _ ->
                                            if (UploadHelper.uploadDialogMethods != null) {
                                                UploadHelper.uploadDialogMethods?.dothis()
                                            }
                                            dialog.dismiss()
                                        }
                                        alert.show()
                                    } catch (e: Exception) {
                                        // do nothing here
                                    }
                                } else {
                                    countSendingImage++

                                    animateStepGetPicture(
                                            bytes,
                                            progressAtual,
                                            proximoProgress)
                                }
                            }

                            // Puts the screen back to the state before this capture: it hides the
                            // status overlay, re-enables the button and shows the step text again.
                            // mPassoFoto and the progress bar stay as they were, so the user can
                            // retake the same step.
                            override fun onErrorDataNegative() {
                                val measuredWidth = findViewById<CardView>(R.id.cardCamera).measuredWidth
                                findViewById<ProgressBar>(R.id.progressInfo).visibility = View.GONE
                                findViewById<TextView>(R.id.txtInfoFotoBiometria2).visibility = View.GONE
                                findViewById<ImageButton>(R.id.btnTakePicture).isEnabled = true
                                findViewById<ImageButton>(R.id.btnTakePicture).alpha = 1F
                                val view = findViewById<LinearLayout>(R.id.llIntrucoesBiometria)
                                hideAnimatedView(view, measuredWidth)

                                findViewById<TextView>(R.id.txtInfoPassoBiometria).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.txtInfoPassoBiometria).alpha = 1F
                            }

                            override fun initData(success: Boolean) {
                                // Only a success updates state; initData with false changes
                                // nothing, and the capture button stays disabled.
                                if (success) {
                                    countSendingImage = 0
                                    mFinishPicturesModel.add(FinalizaFotosModel(bytes))

                                    // While steps remain, shows the label and instruction for
                                    // mPassoFoto and moves to the next step. With three steps, the
                                    // uploads move mPassoFoto from 2 to 3 and then to 4, and the
                                    // third upload finds 4 > 3 and marks the last picture.
                                    if (mPassoFoto <= mPassosFotos.size) {
                                        findViewById<TextView>(R.id.txtPassoBiometria).text =
                                                getString(R.string.biometria_passo_foto, mPassoFoto)
                                        findViewById<TextView>(R.id.txtInfoPassoBiometria).text =
                                                mPassosFotos[mPassoFoto - 1]
                                        mPassoFoto++
                                    } else {
                                        mIsLastPicture = true
                                    }

                                    // Moves the progress bar by the range worked out when the
                                    // picture was captured; on a retry the same range is used, so
                                    // a picture is never counted twice.
                                    animateProgress(progressAtual, proximoProgress)

                                    // Between pictures, shows the new step text, clears the status
                                    // overlay and re-enables the capture button for the next
                                    // picture.
                                    if (!mIsLastPicture) {
                                        val measuredWidth = findViewById<CardView>(R.id.cardCamera).measuredWidth
                                        animateShowInfoPass()
                                        findViewById<ProgressBar>(R.id.progressInfo).visibility = View.GONE
                                        findViewById<TextView>(R.id.txtInfoFotoBiometria2).visibility = View.GONE
                                        findViewById<ImageButton>(R.id.btnTakePicture).isEnabled = true
                                        findViewById<ImageButton>(R.id.btnTakePicture).alpha = 1F
                                        val view = findViewById<LinearLayout>(R.id.llIntrucoesBiometria)
                                        hideAnimatedView(view, measuredWidth)

                                    } else {
                                        // Waits 750 ms so the last progress animation can finish,
                                        // then refreshes the summary list and swaps the capture
                                        // layout for the summary layout before the batch is sent.
                                        Handler().postDelayed({
                                            runOnUiThread {
                                                mAdapterFinalizaFotos?.notifyDataSetChanged()

                                                findViewById<ConstraintLayout>(R.id.clTakePictures).visibility = View.GONE
                                                findViewById<LinearLayoutCompat>(R.id.clFinishPictures).visibility = View.VISIBLE

                                                animateSendPictures()
                                            }
                                        }, 750)

                                    }
                                }
                            }
                        }
                )
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        anim.duration = 250
        alpha.duration = 250
        alpha.start()
    }

    /**
     * Animates the main progress bar between the two values over 250 ms.
     */
    internal fun animateProgress(
            progressAtual: Int,
            proximoProgress: Int) {
        val anim = ValueAnimator.ofInt(progressAtual, proximoProgress)
        anim.addUpdateListener {
            findViewById<ProgressBar>(R.id.progress).progress = it.animatedValue.toString().toInt()
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.duration = 250
        anim.start()
    }

    private fun showInfoFotos() {
        val measuredWidth = findViewById<CardView>(R.id.cardCamera).measuredWidth
        val layoutParams = findViewById<LinearLayout>(R.id.llIntrucoesBiometria).layoutParams
        layoutParams.width = measuredWidth
        layoutParams.height = measuredWidth
        findViewById<LinearLayout>(R.id.llIntrucoesBiometria).layoutParams = layoutParams
        findViewById<LinearLayout>(R.id.llIntrucoesBiometria).visibility = View.VISIBLE
    }

    /**
     * Shrinks the view from size to 0 in width and height while fading it out, then sets it to
     * GONE. The fade animator starts the size animation, so both run together. The first time it
     * ends, while mMsgStart is true, it shows step 1 with mPassosFotos[0], raises mPassoFoto to 2
     * and clears mMsgStart, so it sets up step 1 only once.
     */
    internal fun hideAnimatedView(view: View, size: Int) {

        val anim = ValueAnimator.ofInt(size, 0)

        anim.addUpdateListener {
            val layoutParams = view.layoutParams
            layoutParams.width = it.animatedValue.toString().toInt()
            layoutParams.height = it.animatedValue.toString().toInt()
            view.layoutParams = layoutParams
        }

        val alpha = ValueAnimator.ofFloat(1F, 0F)
        alpha.addUpdateListener {
            view.alpha = it.animatedValue.toString().toFloat()
        }

        alpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                anim.start()
            }

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                if (mMsgStart) {
                    findViewById<TextView>(R.id.txtPassoBiometria).text =
                            getString(R.string.biometria_passo_foto, mPassoFoto)
                    findViewById<TextView>(R.id.txtInfoPassoBiometria).text =
                            mPassosFotos[0]
                    mPassoFoto++
                    mMsgStart = false
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        anim.duration = 250
        alpha.duration = 250
        alpha.start()
    }

    /**
     * Gives the action bar an empty title, a white flat background and a close icon tinted with
     * the action bar colour, used as the up button that leads to cancelRegister.
     */
    private fun configActionBar() {
        val drawable = AppCompatResources.getDrawable(this, R.drawable.close)
        supportActionBar?.apply {
            title = ""
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@CameraViewActivity, R.color.branco)))
            setDisplayHomeAsUpEnabled(true)
            elevation = 0.0F
            if (drawable != null) {
                DrawableCompat.setTint(
                        DrawableCompat.wrap(drawable),
                        ContextCompat.getColor(this@CameraViewActivity, R.color.action_bar_background_color))
                setHomeAsUpIndicator(drawable)
            }

            changeStatusBarColor()
        }
    }

    private fun changeStatusBarColor() {
        // On API 23 and later, colours the status bar white and sets the light-status-bar flag, so
        // the status icons are drawn dark enough to be seen on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.branco)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Fades the summary layout in and the capture layout out over 750 ms together, since the
     * fade-out starts when the fade-in starts, and posts the batch once the fade-in ends.
     */
    internal fun animateSendPictures() {
        val start = ValueAnimator.ofFloat(0F, 1F)

        val finish = ValueAnimator.ofFloat(1F, 0F)
        start.duration = 750
        finish.duration = 750

        start.addUpdateListener {
            findViewById<LinearLayoutCompat>(R.id.clFinishPictures).alpha = it.animatedValue.toString().toFloat()
        }

        finish.addUpdateListener {
            findViewById<ConstraintLayout>(R.id.clTakePictures).alpha = it.animatedValue.toString().toFloat()
        }

        start.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                findViewById<ProgressBar>(R.id.progressFinishBiometria).visibility = View.VISIBLE
                finish.start()
            }

            override fun onAnimationEnd(animation: Animator) {
                sendBiometria()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        start.start()
    }

    /**
     * Posts the batch using the logged-in family group from GrupoFamiliaDAO. The `!!` on that
     * group and on its loginTO throws if either is null. The registration number is sent in both
     * of the first two parts, and a null meta login is sent as an empty string. The file names
     * come from the entries in list, one per entry, in list order.
     */
    private fun sendBiometria() {
        val grupoFamiliaDAO = GrupoFamiliaDAO(this)
        val grupoFamiliaLogado = grupoFamiliaDAO.findLogado()

        val customizacaoCliente = CustomizacaoCliente(this)

        val msOperadora = customizacaoCliente.idOperadora
        val loginTO = grupoFamiliaLogado!!.loginTO
        val listNomeFotos = ArrayList<String>()
        list?.forEach {
            listNomeFotos.add(it.nomeEnviado)
        }

        ServiceBiometria.getInstance(this)
                .postBiometria(
                        createRequestBody(loginTO!!.matri),
                        createRequestBody(loginTO.matri),
                        listNomeFotos,
                        createRequestBody(msOperadora),
                        createRequestBody(customizacaoCliente.msHash),
                        createRequestBody(loginTO.getLOGIN()),
                        createRequestBody(loginTO.iD_SISTEMA_INTERNO),
                        createRequestBody(loginTO.getMETA_LOGIN() ?: "")
                ).enqueue(object : Callback<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>> {

                    // A network or conversion failure is logged and offers the same retry dialog
                    // as a negative reply.
                    override fun onFailure(call: Call<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>>, t: Throwable) {
                        LogHelper.log(t)
                        showRetryDialog()
                    }

                    override fun onResponse(call: Call<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>>, response: Response<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>>) {
                        val retornoListaComCriticaGenericWS = response.body()
                        val listBiometriaEnviaTO = retornoListaComCriticaGenericWS?.data

                        // A null body, null data, an empty list or an item not reported as
                        // envioEnfileirado counts as a failure and offers a retry.
                        // Pictures are marked done and the finish button appears only when the
                        // first returned item reports envioEnfileirado.
                        if (listBiometriaEnviaTO != null) {
                            // Only the first item is checked; when it reports envioEnfileirado,
                            // every collected picture is flagged finished and the list is redrawn
                            // to show it.
                            if (listBiometriaEnviaTO.isNotEmpty() && listBiometriaEnviaTO[0].envioEnfileirado) {
                                mFinishPicturesModel.forEach {
                                    it.isFinished = true
                                }
                                mAdapterFinalizaFotos?.notifyDataSetChanged()

                                showButtonFinish()
                            } else {
                                showRetryDialog()
                            }
                        } else {
                            showRetryDialog()
                        }
                    }

                })
    }

    /**
     * Retry sends the same batch again from sendBiometria without retaking pictures; the other
     * choice opens the dashboard with CLEAR_TOP.
     */
    private fun showRetryDialog(){
        AlertAndroid.showRetryDialog(this,
            { dialog, _ ->
                sendBiometria()
                dialog.dismiss()
            },
            { dialog, _ ->
                val mIntent = Intent(this,DashboardActivity::class.java)
                mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(mIntent)
                dialog.dismiss()
            }
        )
    }

    /**
     * Wraps a value as a text/plain request body part for the multipart call.
     */
    private fun createRequestBody(valor: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), valor)
    }

    /**
     * Shows the finish area, fades it in over 250 ms, and at the start of that fade hides the
     * sending text and the busy indicator. When the fade ends, the up button is disabled and its
     * icon tinted transparent, so the user can only leave through the finish button or back.
     */
    private fun showButtonFinish() {
        findViewById<LinearLayoutCompat>(R.id.llEnviaImagens).visibility = View.VISIBLE

        val alpha2 = ValueAnimator.ofFloat(0F, 1F)
        val alpha = ValueAnimator.ofFloat(1F, 0F)
        alpha2.duration = 250
        alpha.duration = 250

        alpha2.addUpdateListener {
            findViewById<LinearLayoutCompat>(R.id.llEnviaImagens).alpha =
                    it.animatedValue.toString().toFloat()
        }

        alpha.addUpdateListener {
            findViewById<TextView>(R.id.txtEnviandoImagens).alpha =
                    it.animatedValue.toString().toFloat()
        }

        alpha2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                findViewById<TextView>(R.id.txtEnviandoImagens).visibility = View.INVISIBLE
                findViewById<ProgressBar>(R.id.progressFinishBiometria).visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                val drawable = AppCompatResources.getDrawable(this@CameraViewActivity, R.drawable.close)
                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(false)
                    if (drawable != null) {
                        DrawableCompat.setTint(
                                DrawableCompat.wrap(drawable),
                                ContextCompat.getColor(this@CameraViewActivity, android.R.color.transparent)
                        )
                        setHomeAsUpIndicator(drawable)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        alpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                alpha2.start()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        alpha2.start()
    }

    /**
     * Works out how many columns of the given dp width fit the screen after 64 dp of margins,
     * rounded to nearest. Example: 1080 px at density 3 is 360 dp, minus 64 is 296, divided by 78
     * is 3.79, plus 0.5 gives 4.29, which truncates to 4.
     */
    private fun calculateNoOfColumns(context: Context, columnWidthDp: Float = 78F): Int {
        val displayMetrics = context.resources.displayMetrics
        return ((displayMetrics.widthPixels / displayMetrics.density - 64) / columnWidthDp + 0.5).toInt()
    }

    /**
     * Leaves at once when no picture has been accepted; otherwise mIsFirstStep or mIsUploading
     * leads to a confirmation dialog instead of closing.
     */
    private fun cancelRegister() {
        if (mFinishPicturesModel.isNotEmpty()) {

            if (mIsFirstStep) {
                showCannotFinishProcess()
            } else {
                if (mIsUploading) {
                    showCannotFinishProcess()
                } else {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    /**
     * The positive button keeps the user on the screen; the negative button dismisses the dialog
     * and finishes the activity.
     */
    private fun showCannotFinishProcess() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                .setTitle(getString(R.string.biometria_cancelar_title))
                .setMessage(getString(R.string.biometria_cancelar_info))
                .setPositiveButton(getString(R.string.biometria_continuar_cadastro)) { dialog, _ ->
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.biometria_sair)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
        builder.create().show()
    }

    /**
     * Sends the up arrow through the same check as back; returning false reports the event as not
     * handled, and any closing is done by cancelRegister.
     */
    override fun onSupportNavigateUp(): Boolean {
        cancelRegister()
        return false
    }

    /**
     * super is not called, so back never closes the activity by itself; only cancelRegister or its
     * dialog can finish it.
     */
    override fun onBackPressed() {
        cancelRegister()
    }

    /**
     * CameraKitView needs these lifecycle calls passed on to open, pause and release the camera
     * together with the activity.
     */
    override fun onStart() {
        super.onStart()
        mCameraKitView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mCameraKitView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mCameraKitView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mCameraKitView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener and the reference stops the view from calling back into this
        // activity after it has been destroyed.
        mCameraKitView?.setPermissionsListener(null)
        mCameraKitView = null
    }

    /**
     * Passes permission results on to CameraKitView, which then calls the success or failure
     * method of the listener set in initViews.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mCameraKitView?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


}
