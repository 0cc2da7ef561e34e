/*
 * Provides static helpers that build, show and style AppCompat AlertDialogs. Each public method
 * builds a dialog with a message, an optional title and its buttons, then hands it to the two
 * private styling helpers. The plain variants style right after show(), and the text-input and
 * custom-view variants style in an OnShowListener, because the buttons exist only once the dialog
 * is shown. Cancel buttons get R.color.color_00838D, and in two-button dialogs OK is bold with
 * R.color.color_B32029 unless a colour is passed in. Several variants return the dialog so callers
 * can dismiss it later.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elsadex.fb.netprint.kantan.R

class AlertDialogBuilder {
    companion object {
        /**
         * Shows a dialog with a single OK button. An empty title leaves the title out, a null
         * listener makes OK simply close the dialog, and the OK text gets R.color.color_00838D.
         */
        fun show(
            content: Context,
            message: String,
            title: String,
            onClickListener: DialogInterface.OnClickListener?
        ): AlertDialog {
            val builder = AlertDialog.Builder(content)
                .setMessage(message)
                .setPositiveButton(
                    R.string.ok
                ) { dialog, which -> onClickListener?.onClick(dialog, which) }

            if (title.isNotEmpty()) {
                builder.setTitle(title)
            }
            val dialog: AlertDialog = builder.create()
            dialog.show()
            setDialogBtnTextColor(content, dialog, DialogInterface.BUTTON_POSITIVE)
            return dialog
        }

        /**
         * With hasCancel false this matches show() but returns nothing. With hasCancel true it
         * adds a cancel button that only closes the dialog and never reaches onClickListener.
         */
        fun showDialog(
            content: Context,
            titleStr: String,
            messageStr: String,
            hasCancel: Boolean,
            onClickListener: DialogInterface.OnClickListener?
        ) {
            val builder = AlertDialog.Builder(content)
                .setMessage(messageStr)
                .setPositiveButton(
                    R.string.ok
                ) { dialog, which -> onClickListener?.onClick(dialog, which) }
            // Declared before the negative listener so the lambda can capture it; it is assigned
            // by create(), before any click can happen.
            var dialog: AlertDialog? = null
            if (titleStr.isNotEmpty()) {
                builder.setTitle(titleStr)
            }
            if (hasCancel) {
                builder.setNegativeButton(
                    R.string.cancel
                ) { _, _ ->
                    dialog?.dismiss()
                }
            }
            dialog = builder.create()
            dialog.show()
            if (hasCancel) {
                // ボタンの色を指定
                setDialogBtnTextColor(content, dialog, DialogInterface.BUTTON_NEGATIVE)
                // OKのテキスト色とボタンを太字にする。
                setDialogBtnTextBoldAndColor(content, dialog, DialogInterface.BUTTON_POSITIVE)
            } else {
                setDialogBtnTextColor(content, dialog, DialogInterface.BUTTON_POSITIVE)
            }
        }

        fun showDialog(
            content: Context,
            cancel: Int,
            sure: Int,
            message: Int,
            onClickListener: DialogInterface.OnClickListener?) {
            // Delegates with no cancel listener. All three Int arguments are string resource IDs:
            // the cancel label, the OK label and the message.
            showDialog(content, cancel, sure, message, onClickListener,null)
        }

        // ボタンの文言とメッセージをリソースIDで指定してダイアログを表示する
        fun showDialog(
            content: Context,
            cancel: Int,
            sure: Int,
            message: Int,
            onClickListenerOk: DialogInterface.OnClickListener?,
            onClickListenerCancel: DialogInterface.OnClickListener?
        ): AlertDialog {
            val builder = AlertDialog.Builder(content)
                .setMessage(message)
                .setPositiveButton(
                    sure
                ) { dialog, which -> onClickListenerOk?.onClick(dialog, which) }
            var dialog: AlertDialog? = null
            // Cancel closes the dialog first and then reports the click to onClickListenerCancel,
            // if one was given.
            builder.setNegativeButton(
                cancel
            ) { dialogInterface, which ->
                dialog?.dismiss()
                onClickListenerCancel?.onClick(dialogInterface, which)
            }
            dialog = builder.create()
            dialog.show()
            // ボタンの色を指定
            setDialogBtnTextColor(content, dialog, DialogInterface.BUTTON_NEGATIVE)
            // OKのテキスト色とボタンを太字にする。
            setDialogBtnTextBoldAndColor(content, dialog, DialogInterface.BUTTON_POSITIVE)
            return dialog
        }

        fun showDialog(
            content: Context,
            titleStr: String,
            messageStr: String,
            onClickListenerPB: DialogInterface.OnClickListener?
        ) {
            // Same shape as the hasCancel variant with the cancel button always present, but
            // labelled with R.string.ok_sign and R.string.cancel_sign.
            val builder = AlertDialog.Builder(content)
                .setMessage(messageStr)
                .setPositiveButton(
                    R.string.ok_sign
                ) { dialog, which -> onClickListenerPB?.onClick(dialog, which) }
            var dialog: AlertDialog? = null
            if (titleStr.isNotEmpty()) {
                builder.setTitle(titleStr)
            }
            builder.setNegativeButton(
                R.string.cancel_sign
            ) { _, _ ->
                dialog?.dismiss()
            }
            dialog = builder.create()
            dialog.show()
            // ボタンの色を指定
            setDialogBtnTextColor(content, dialog, DialogInterface.BUTTON_NEGATIVE)
            // OKのテキスト色とボタンを太字にする。
            setDialogBtnTextBoldAndColor(content, dialog, DialogInterface.BUTTON_POSITIVE)
        }

        fun showDialog(
            content: Context,
            titleStr: String,
            messageStr: String,
            onClickListenerOk: DialogInterface.OnClickListener?,
            onClickListenerCancel: DialogInterface.OnClickListener?
        ): AlertDialog {
            val builder = AlertDialog.Builder(content)
                .setMessage(messageStr)
                .setPositiveButton(
                    R.string.ok_sign
                ) { dialog, which -> onClickListenerOk?.onClick(dialog, which) }
            var dialog: AlertDialog? = null
            if (titleStr.isNotEmpty()) {
                builder.setTitle(titleStr)
            }
            // Unlike the resource-ID variant, the cancel callback runs before the dialog closes.
            builder.setNegativeButton(
                R.string.cancel_sign
            ) { dialogInterface, which ->
                onClickListenerCancel?.onClick(dialogInterface, which)
                dialog?.dismiss()
            }
            // The back key and outside taps cannot close this dialog, so it ends through one of
            // its buttons or a dismiss() by the caller.
            builder.setCancelable(false)
            dialog = builder.create()
            dialog.show()
            // ボタンの色を指定
            setDialogBtnTextColor(content, dialog, DialogInterface.BUTTON_NEGATIVE)
            // OKのテキスト色とボタンを太字にする。
            setDialogBtnTextBoldAndColor(content, dialog, DialogInterface.BUTTON_POSITIVE)
            return dialog
        }

        /**
         * An explicit colour wins; otherwise R.color.color_00838D is used. Only in that case is
         * content dereferenced, so content may be null when a colour is given. A null dialog or a
         * missing button makes the call do nothing.
         */
        private fun setDialogBtnTextColor(
            content: Context?,
            dialog: AlertDialog?,
            whichButton: Int,
            @ColorInt color: Int? = null
        ) {
            val button: Button? = dialog?.getButton(whichButton)
            if (button != null) {
                if (color != null) {
                    button.setTextColor(color)
                } else {
                    button.setTextColor(
                        ContextCompat.getColor(
                            content!!,
                            R.color.color_00838D
                        )
                    )
                }
            }
        }

        /**
         * Same rules as setDialogBtnTextColor, but the text is bold sans-serif and the default
         * colour is R.color.color_B32029.
         */
        private fun setDialogBtnTextBoldAndColor(
            content: Context?,
            dialog: AlertDialog?,
            whichButton: Int,
            @ColorInt color: Int? = null
        ) {
            val positiveButton: Button? = dialog?.getButton(whichButton)
            if (positiveButton != null) {
                positiveButton.typeface =
                    Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                if (color != null) {
                    positiveButton.setTextColor(color)
                } else {
                    positiveButton.setTextColor(
                        ContextCompat.getColor(
                            content!!,
                            R.color.color_B32029
                        )
                    )
                }
            }
        }

        /**
         * EditTextを持つダイアログを表示する関数。
         *
         * @param content ダイアログが表示されるコンテキスト。
         * @param titleStr ダイアログのタイトルの文字列。
         * @param messageStr ダイアログのメッセージの文字列。
         * @param initialValue EditTextの初期値。デフォルトはnull。
         * @param okCallback OKボタンが押されたときにコールする関数。
         * @param cancelCallback キャンセルボタンが押されたときにコールする関数。
         * @param editTextChangeCallback EditTextの値が変更されたときにコールする関数。
         * @param editTextConfiguration EditTextを設定するための関数（入力タイプや入力フィルターなど）。
         * @return 表示されたAlertDialogオブジェクトを返す。
         */
        fun showDialogWithEditText(
            content: Context,
            titleStr: String,
            messageStr: String,
            initialValue: String? = null,
            okCallback: (String) -> Unit,
            cancelCallback: () -> Unit,
            editTextChangeCallback: ((String) -> Unit)? = null,
            editTextConfiguration: ((EditText) -> Unit)? = null
        ): AlertDialog {
            val editText = EditText(content)
            // An empty initialValue is treated like null, so the field starts blank either way.
            initialValue?.takeIf { it.isNotEmpty() }?.let { editText.setText(it) }

            // Runs after the initial text is set, so the configuration sees that text and can
            // change it.
            editTextConfiguration?.invoke(editText)

            // OK gets no listener here. Its click handler is attached to the button itself once
            // the dialog is shown, so the dialog closes only after okCallback has received the
            // text.
            val builder = AlertDialog.Builder(content)
                .setMessage(messageStr)
                .setView(editText)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel) { _, _ ->
                    cancelCallback()
                }

            if (titleStr.isNotEmpty()) {
                builder.setTitle(titleStr)
            }
            // Not cancelable, so the back key and outside taps neither close the dialog nor call
            // cancelCallback.
            builder.setCancelable(false)
            val dialog = builder.create()

            // getButton returns the buttons only once the dialog is shown, so the watcher, the
            // initial button state and the OK handler are all set up here.
            dialog.setOnShowListener {

                val okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                val enabledColor = ContextCompat.getColor(content, R.color.color_00838D)
                val disabledColor = ContextCompat.getColor(content, R.color.color_999999)

                // EditTextのテキストが変更されたときにOKボタンの有効性をチェック
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    // Called for every edit, including clearing the field. For example, deleting
                    // the last character disables OK, switches it to the disabled colour at half
                    // opacity, and still passes the empty text to editTextChangeCallback.
                    override fun afterTextChanged(s: Editable?) {
                        okButton.isEnabled = !(editText.text.isNullOrEmpty())
                        okButton.setTextColor(if (okButton.isEnabled) enabledColor else disabledColor)
                        okButton.alpha = if (okButton.isEnabled) 1.0f else 0.5f
                        editTextChangeCallback?.invoke(s.toString())
                    }
                })

                // 初期状態のOKボタンの有効性を設定
                okButton.isEnabled = !initialValue.isNullOrEmpty()
                // The watcher was added after the initial text was set, so it never saw that text.
                // The starting state is therefore taken from initialValue: null or empty gives a
                // disabled OK at alpha 0.5 in the disabled colour.
                okButton.alpha = if (okButton.isEnabled) 1.0f else 0.5f

                setDialogBtnTextColor(content, dialog, DialogInterface.BUTTON_NEGATIVE)
                if (initialValue.isNullOrEmpty()) {
                    setDialogBtnTextBoldAndColor(content, dialog, DialogInterface.BUTTON_POSITIVE, disabledColor)
                } else {
                    setDialogBtnTextBoldAndColor(content, dialog, DialogInterface.BUTTON_POSITIVE, enabledColor)
                }

                // Replaces the dialog's own positive-button handling, so closing is done
                // explicitly after okCallback returns.
                okButton.setOnClickListener {
                    val text = editText.text.toString()
                    okCallback(text)
                    dialog.dismiss()
                }
            }

            dialog.show()

            return dialog
        }

        fun showDialogWithView(
            content: Context,
            view: View,
            okCallback: () -> Unit
        ): AlertDialog {
            // Wraps a caller-supplied view with OK and Cancel buttons. Cancel has no listener and
            // just closes the dialog, so only OK reports back.
            val builder = AlertDialog.Builder(content)
                .setView(view)
                .setPositiveButton(R.string.ok) { _, _ ->
                    okCallback()
                    // ここでダイアログは自動的に閉じられます。
                }
                .setNegativeButton(R.string.cancel, null)  // キャンセルボタンのリスナーはnull

            val dialog = builder.create()
            // OK is given R.color.color_00838D explicitly, so it is bold in the same colour as
            // Cancel instead of the default R.color.color_B32029.
            dialog.setOnShowListener {
                // ボタンの色を指定
                setDialogBtnTextColor(content, dialog, DialogInterface.BUTTON_NEGATIVE)
                // OKのテキスト色とボタンを太字にする。
                setDialogBtnTextBoldAndColor(
                    content,
                    dialog,
                    DialogInterface.BUTTON_POSITIVE,
                    ContextCompat.getColor(content, R.color.color_00838D)
                )
            }
            dialog.show()

            return dialog
        }
    }
}
