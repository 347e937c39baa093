/*
 * Builds a two-button dialog from a layout resource using a builder. The builder setters only
 * store texts, listeners and a message. create() inflates the layout with the stored values. It
 * wires each button so that a click calls the matching DialogInterface listener with the dialog
 * and BUTTON_POSITIVE or BUTTON_NEGATIVE. The builder can be reused, but each create() call
 * produces a new dialog.
 */
package com.brinedor.locker.applock;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.locker.R;

public class Step3Dialog extends Dialog {
	public Step3Dialog(Context context) {
		super(context);
	}

	public Step3Dialog(Context context, int theme) {
		super(context, theme);
	}


	@Override
	public void show() {
		super.show();

	}

	/**
	 * Every setter returns the builder, so calls can be chained before create().
	 */
	public static class Builder {
		private Context context;
		private String setNowText;
		private String notSetText;
		private String message;
		private OnClickListener setNowListener;
		private OnClickListener notSetListener;
		private AnimatorSet animatorSet;
		private TextView textView ;
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCustomView(View view){
			return this;
		}
        
        /**
         * The resource overload resolves its text through the context passed to the constructor.
         */
        public Builder setPositiveButton(int btnTextId,DialogInterface.OnClickListener listener){
        	this.setNowText = context.getString(btnTextId);
        	this.setNowListener = listener;
			return this;
		}
        
        public Builder setPositiveButton(String strMessage,DialogInterface.OnClickListener listener){
        	this.setNowText = strMessage;
        	this.setNowListener = listener;
        	return this;
        }
        
        public Builder setNegativeButton(int btnTextId,DialogInterface.OnClickListener listener){
        	this.notSetText = context.getString(btnTextId);
        	this.notSetListener = listener;
			return this;
		}
        
        public Builder setNegativeButton(String strMessage,DialogInterface.OnClickListener listener){
        	this.notSetText = strMessage;
        	this.notSetListener = listener;
        	return this;
        }

        public Builder setMessage(String strMessage){
        	this.message = strMessage;
			return this;
		}

		/**
		 * The dialog uses the Dialog style. The layout is inflated without a parent, so its root
		 * size comes from the layout params given here.
		 */
		public Step3Dialog create(){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Step3Dialog dialog = new Step3Dialog(context, R.style.Dialog);
			final View layout = inflater.inflate(R.layout.dialog_step3_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The positive button gets its label only when text was set. It gets a click handler
			// only when a listener was also set. Setting a listener without text leaves the button
			// inert.
			if(setNowText != null){
				((Button)layout.findViewById(R.id.btn_setNow)).setText(setNowText);
				if(setNowListener != null){
					((Button)layout.findViewById(R.id.btn_setNow)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setNowListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			}
			// The negative button is wired only when both its text and its listener were set.
			if(notSetText != null && notSetListener != null){
				((Button)layout.findViewById(R.id.btn_notSet)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notSetListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
            // A null message leaves the layout's own text in place.
            if(message != null){
                ((TextView)layout.findViewById(R.id.tv_content)).setText(message);
            }
			dialog.setContentView(layout);



	    	return dialog;

		}
		
	}
}
