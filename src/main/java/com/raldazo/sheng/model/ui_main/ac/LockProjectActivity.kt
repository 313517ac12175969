/*
 * Runs a six-box code entry screen that checks the entered code against an activation table
 * bundled in the app's assets. On a match it sends a lock command to every light, then closes
 * itself after a delay. Text watchers move focus forward as each box gets one character and back
 * when a box empties. Filling the sixth box, a successful paste, or tapping the verify card calls
 * submitCode, which joins the boxes as three characters, a hyphen and three characters, and
 * verifyActivationJson looks that string up under activation.code. A stored login type of "5"
 * switches both the label and the command to the scene-lock variant, and the close Timer is the
 * only state that outlives a call.
 */
package com.raldazo.sheng.model.ui_main.ac

import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import app.util.PreferenceUtils

import com.raldazo.sheng.app.ui20.lamptitude.R
import com.raldazo.sheng.appconfig.command.DeviceCommands
import com.raldazo.sheng.appconfig.uibase.BaseActivity
import com.raldazo.sheng.model.bean.light.Lights

import java.io.BufferedReader
import java.io.IOException
import java.sql.DriverManager
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

class LockProjectActivity : BaseActivity(), View.OnClickListener {

    /**
     * The six code boxes in reading order; submitCode and pasteCodeFromClipboard both index them 0
     * to 5, so this order defines which character lands where.
     */
    var checkNumber1: EditText? = null
        private set
    var checkNumber2: EditText? = null
        private set
    var checkNumber3: EditText? = null
        private set
    var checkNumber4: EditText? = null
        private set
    var checkNumber5: EditText? = null
        private set
    var checkNumber6: EditText? = null
        private set
    private var verifyButton: CardView? = null
    private var lockText: TextView? = null
    /**
     * At most one pending close is kept: startLogoutTimer cancels any earlier timer before making
     * a new one, and onDestroy cancels it.
     */
    private var logoutTimer: Timer? = null
    private var TAG: String = " LockProjectActivity == "
    /**
     * Holds the last assembled code in the form "123-456"; verifyActivationJson reads it, so
     * submitCode must set it before the lookup.
     */
    private var inputCode: String = ""


    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        // The layout must be set before the findViewById calls below, and the boxes must be found
        // before initUi attaches watchers to them with !!.
        setContentView(R.layout.ac_launch_layout)
        checkNumber1 = findViewById(R.id.id_et_ac_launch_checknumber1)
        checkNumber2 = findViewById(R.id.id_et_ac_launch_checknumber2)
        checkNumber3 = findViewById(R.id.id_et_ac_launch_checknumber3)
        checkNumber4 = findViewById(R.id.id_et_ac_launch_checknumber4)
        checkNumber5 = findViewById(R.id.id_et_ac_launch_checknumber5)
        checkNumber6 = findViewById(R.id.id_et_ac_launch_checknumber6)
        lockText = findViewById(R.id.id_tv_ac_launch_locktxt)

        val loginType = PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_")
        // Login type "5" relabels the screen here and also selects the scene-lock command in
        // sendLockCommands.
        if (loginType == "5") {
            lockText!!.text = "scene lock";
        }

        initUi()
    }

    fun initUi() {
        setStatusBackground(R.color.ac_theme_color)
        showTitleBar()
        val titleBar = titleBar
        titleBar.setTitleLeftResource(R.drawable.ic_all_back)
        titleBar.setTitleAllTextColor(R.color.white)
        titleBar.setBackgroundResource(R.color.ac_theme_color)
        titleBar.setOnTitleItemListener { view: View ->
            onTitleItemClick(
                this,
                view
            )
        }
        verifyButton = findViewById(R.id.id_cv_ac_launch_verifybtn)
        verifyButton!!.setOnClickListener(this)

        setupTextWatchers()
        setupPasteListeners()
        // Focus starts on the first box and the soft keyboard is forced open, so typing begins at
        // the first character.
        checkNumber1!!.requestFocus()
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

    }


    /**
     * Each watcher acts in onTextChanged. A box that reaches exactly one character moves focus to
     * the next box and puts the cursor at the end of any text already there. A box that becomes
     * empty moves focus back to the previous one. The first box has no backward step, and the
     * sixth submits instead of moving forward.
     */
    private fun setupTextWatchers() {
        checkNumber1!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only a length of exactly one triggers the move; a box that somehow holds two
                // characters leaves focus where it is.
                if (s.length == 1) {
                    checkNumber2!!.requestFocus()
                    if (checkNumber2!!.text.isNotEmpty()) {
                        checkNumber2!!.setSelection(checkNumber2!!.text.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        checkNumber2!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 1) {
                    checkNumber3!!.requestFocus()
                    if (checkNumber3!!.text.isNotEmpty()) {
                        checkNumber3!!.setSelection(checkNumber3!!.text.length)
                    }
                } else if (s.isEmpty()) {
                    checkNumber1!!.requestFocus()
                    if (checkNumber1!!.text.isNotEmpty()) {
                        checkNumber1!!.setSelection(checkNumber1!!.text.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        checkNumber3!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 1) {
                    checkNumber4!!.requestFocus()
                    if (checkNumber4!!.text.isNotEmpty()) {
                        checkNumber4!!.setSelection(checkNumber4!!.text.length)
                    }
                } else if (s.isEmpty()) {
                    checkNumber2!!.requestFocus()
                    if (checkNumber2!!.text.isNotEmpty()) {
                        checkNumber2!!.setSelection(checkNumber2!!.text.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        checkNumber4!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 1) {
                    checkNumber5!!.requestFocus()
                    if (checkNumber5!!.text.isNotEmpty()) {
                        checkNumber5!!.setSelection(checkNumber5!!.text.length)
                    }
                } else if (s.isEmpty()) {
                    checkNumber3!!.requestFocus()
                    if (checkNumber3!!.text.isNotEmpty()) {
                        checkNumber3!!.setSelection(checkNumber3!!.text.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        checkNumber5!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 1) {
                    checkNumber6!!.requestFocus()
                    if (checkNumber6!!.text.isNotEmpty()) {
                        checkNumber6!!.setSelection(checkNumber6!!.text.length)
                    }
                } else if (s.isEmpty()) {
                    checkNumber4!!.requestFocus()
                    if (checkNumber4!!.text.isNotEmpty()) {
                        checkNumber4!!.setSelection(checkNumber4!!.text.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        checkNumber6!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Filling the last box submits at once, so a paste, which sets box six last, also
                // triggers submitCode.
                if (s.length == 1) {
                    submitCode()
                } else if (s.isEmpty()) {
                    checkNumber5!!.requestFocus()
                    if (checkNumber5!!.text.isNotEmpty()) {
                        checkNumber5!!.setSelection(checkNumber5!!.text.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * All six boxes share one long-press handler that pastes into the whole row. The listener
     * returns the paste result, so a successful paste consumes the long press and a failed one
     * lets normal long-press handling go on.
     */
    fun setupPasteListeners() {
        val editTexts = listOf(
            checkNumber1, checkNumber2, checkNumber3, 
            checkNumber4, checkNumber5, checkNumber6
        )
        editTexts.forEach { editText ->
            editText!!.setOnLongClickListener { 
                pasteCodeFromClipboard(editTexts)
            }
        }
    }

    private fun pasteCodeFromClipboard(editTexts: List<EditText?>): Boolean {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.hasPrimaryClip()) {
            val clipData = clipboard.primaryClip
            // If there is no clip or no text, the null becomes the four-letter string "null",
            // which fails the length check below, so nothing is pasted.
            val pastedText = clipData?.getItemAt(0)?.text.toString()
            val cleanCode = pastedText.replace("-", "")
            // Hyphens are stripped first and only the first six remaining characters are used. For
            // example, "12-34-5678" becomes "12345678", and the boxes get 1 to 6 while 7 and 8 are
            // dropped.
            if (cleanCode.length >= 6) {
                for (i in 0..5) {
                    editTexts[i]!!.setText(cleanCode[i].toString())
                }
                return true
            }
        }
        return false
    }

    /**
     * Expects an object shaped like {"activation":{"code":{...}}}. org.json throws JSONException
     * if either level is missing. Each key under code is compared with inputCode, and only an
     * exact key match whose value is the string "1" sends the lock commands and returns early.
     * When no such key exists, the loop falls through to the error toast.
     */
    fun verifyActivationJson(jsonString: String) {
        val jsonObj = JSONObject(jsonString)
        val activation = jsonObj.getJSONObject("activation")
        val code = activation.getJSONObject("code")
        val kii = code.keys()
        while (kii.hasNext()) {
            val key = kii.next()
            val value = code.getString(key)
            if (key == inputCode) {
                if (value == "1") {
                    sendLockCommands();
                    return
                } else {
                    Toast.makeText(this, R.string.ac_launch_passworderr, Toast.LENGTH_SHORT).show()
                }
            }
        }
        Toast.makeText(this, R.string.ac_launch_passworderr, Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends one command per light from the Lights singleton, then schedules the screen to close
     * once the commands have had time to go out.
     */
    private fun sendLockCommands() {

        System.out.println("$TAG activionsusses == ")
        System.out.println("$TAG SpUtils.getString(AppCache.SP_FILE, AppCache.SP_KEY_LOGIN_TYPE_) == ${PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_")}")

        // This is the same preference check as in initData, so the label shown and the command
        // sent always agree.
        if (PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_") == "5") {

            val list = Lights.getInstance().get()
            for (light in list) {
                val meshAddr = light.meshAddress
                DeviceCommands.sendSceneLockCommand(meshAddr, 99, 0, 0, 0, 200)
            }

            // The wait is 200 ms per light plus 800 ms. For example, 10 lights give (10 + 4) * 200
            // = 2800 ms before finish.
            val delayFinish = (list.size + 4) * 200

            startLogoutTimer(delayFinish)
        } else {

            val list = Lights.getInstance().get()
            for (light in list) {

                val meshAddr = light.meshAddress

                DeviceCommands.sendLockCommand(meshAddr, 99, 200)
            }

            val delayFinish = (list.size + 4) * 200

            startLogoutTimer(delayFinish)
        }
    }

    /**
     * Gives the timer task access to TAG for its log line.
     */
    val tag: String
        get() = TAG


    fun setMStateView(view: View) {
    }

    /**
     * Only the verify card is handled; any other view passed in is ignored.
     */
    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.id_cv_ac_launch_verifybtn) {
            submitCode()
        }
    }

    override fun onKeyBack() {
        finish()
        super.onKeyBack()
    }

    /**
     * Cancelling the timer here keeps a pending task from calling dismissLoading and finish after
     * the activity is destroyed.
     */
    override fun onDestroy() {
        logoutTimer?.cancel()
        logoutTimer = null
        super.onDestroy()
    }

    /**
     * Collects the six box texts and flags the input as incomplete if any box is empty. inputCode
     * is rebuilt with the same value for each non-empty box, so after the loop it reflects all six
     * boxes. It is only used when none are empty. For example, boxes 1,2,3,4,5,6 give "123-456".
     */
    fun submitCode() {
        var isNull = false
        val arrays = arrayOf<Any?>(
            checkNumber1!!.text,
            checkNumber2!!.text,
            checkNumber3!!.text,
            checkNumber4!!.text,
            checkNumber5!!.text,
            checkNumber6!!.text
        )
        val list = arrays.toList()

        for (obj in list) {
            if (obj == null || obj.toString().isEmpty()) {
                isNull = true
            } else {
                inputCode = (list[0].toString() + list[1].toString() + list[2].toString() + "-"
                        + list[3].toString() + list[4].toString() + list[5].toString())
            }
        }

        if (!isNull) {
            verifyActivationJson(readActivationAsset()!!)
        } else {
            // One or more empty boxes stop submission with a toast and read no asset.
            Toast.makeText(this, R.string.ac_launch_passwordisnull, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the whole of ipc_activation.json from the app's assets as UTF-8 text. The use block
     * closes the reader and the underlying stream, and an IOException is printed and turned into
     * null.
     */
    fun readActivationAsset(): String? {
        return try {
            val `is` = assets.open("ipc_activation.json")
            BufferedReader(`is`.reader(Charsets.UTF_8), 8192).use { br ->
                val sb = br.readText() // 使用 readText() 一次性读取整个文本内容
                sb
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 动态生成定时器并启动
     * @param time 定时器长时间
     */
    private fun startLogoutTimer(time: Int) {
        DriverManager.println("$TAG logouttimer === time == $time")
        // Cancelling the earlier timer means repeated submits reset the delay instead of stacking
        // several finish calls.
        if (logoutTimer != null) {
            logoutTimer!!.cancel()
        }
        // The loading dialog stays up for the whole delay and is dismissed by the task just before
        // the activity finishes.
        showLoadingDialog()
        logoutTimer = Timer()
        logoutTimer?.schedule(object : TimerTask() {
            // This runs on the Timer's own background thread after the delay in milliseconds, not
            // on the main thread.
            override fun run() {
                DriverManager.println(tag + " logouttimer === time override fun run() == ")

                dismissLoading()

                finish();
            }
        }, time.toLong())
    }

    /**
     * Only the left title item is handled; it closes the screen without sending anything.
     */
    private fun onTitleItemClick(activity: LockProjectActivity, view: View) {
        when (view.id) {
            R.id.id_tv_base_titleleft -> activity.finish()
        }
    }
}
