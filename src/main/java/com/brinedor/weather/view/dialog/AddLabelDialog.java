/*
 * Asks for a text label in an alert dialog and passes the entered text to a listener on confirm.
 * newInstance stores the listener and starting text, and createDialog builds an edit field from
 * them and opens the keyboard once the dialog is shown. onConfirm reports the text and closes the
 * dialog.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.widget.EditText;

import com.brinedor.locker.R;
import com.brinedor.weather.base.format.NetworkUtils;

public class AddLabelDialog extends BaseAlertDialogFragment {

    private EditText labelEditText;
    private OnLabelConfirmListener listener;
    private CharSequence initialText;

    public static AddLabelDialog newInstance(OnLabelConfirmListener listener, CharSequence initialText) {
        AddLabelDialog dialog = new AddLabelDialog();
        dialog.listener = listener;
        dialog.initialText = initialText;
        return dialog;
    }

    @Override
    protected AlertDialog createDialog(AlertDialog.Builder builder) {
        labelEditText = new AppCompatEditText(getActivity());
        labelEditText.setText(initialText);
        // Plain text input that starts each sentence with a capital letter.
        labelEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        labelEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent_black_85));
        labelEditText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.transparent_black_50));

        // Both side spacings use the same dimension, so the field is inset equally left and right,
        // with no top or bottom spacing.
        int sizeHolder = getResources().getDimensionPixelSize(R.dimen.weatehr_holder_item_margin);
        int padding = getResources().getDimensionPixelSize(R.dimen.weatehr_holder_item_margin);
        builder.setTitle(R.string.label)
                .setView(labelEditText, sizeHolder, 0, padding, 0);
        AlertDialog alertDialog = super.createDialog(builder);
        // Once the dialog is shown, the keyboard opens and all the text is selected, so typing
        // replaces the initial label.
        alertDialog.setOnShowListener(this::showKeyboard);
        return alertDialog;
    }

    void showKeyboard(DialogInterface dialog) {
        NetworkUtils.showSoftInput(getActivity(), labelEditText);
        labelEditText.setSelection(0, labelEditText.length());
    }

    @Override
    protected void onConfirm() {
        // With no listener the text is discarded, but the dialog is still dismissed.
        if (listener != null) {
            listener.onConfirm(labelEditText.getText().toString());
        }
        dismiss();
    }

    public void setListener(OnLabelConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnLabelConfirmListener {
        void onConfirm(String label);
    }

}
