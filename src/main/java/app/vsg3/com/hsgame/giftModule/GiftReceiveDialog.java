/*
 * A dialog that shows a gift code with a copy button and a cancel button, assembled by its nested
 * Builder. The setters only store text, listeners and an optional custom view. build inflates
 * gift_receive_dialog_layout, fills it from those fields and returns the dialog without showing
 * it. A button whose text was never set is hidden.
 */
package app.vsg3.com.hsgame.giftModule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;

public class GiftReceiveDialog extends Dialog {
	
	

	public GiftReceiveDialog(Context context) {
		super(context);
		
	}

	public GiftReceiveDialog(Context context, int theme) {
		super(context, theme);
		
	}

	/**
	 * OnClickListener here resolves to DialogInterface.OnClickListener, inherited through Dialog,
	 * so listeners receive the dialog and a button constant.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String code;
		private String copyText;
		private String cancelText;
		private OnClickListener copyListener;
		private OnClickListener cancelListener;
		private View customView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCode(String code) {
			this.code = code;
			return this;
		}

		/**
		 * The resource text is cast to String, so it is expected to be a plain, unstyled string.
		 */
		public Builder setCodeRes(int resid) {
			this.code = (String) context.getText(resid);
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param resid
		 * @return
		 */
		public Builder setMessageRes(int resid) {
			message = (String) context.getText(resid);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set a custom content view, used when no code is set
		 * 
		 * @param v
		 * @return
		 */
		public Builder setCustomView(View v) {
			// build uses this view only when no code has been set.
			customView = v;

			return this;
		}

		public Builder setCopyButtonRes(int copyTextId,
				OnClickListener copyListener) {
			this.copyText = (String) context.getText(copyTextId);
			this.copyListener = copyListener;
			return this;
		}
		/**
		 * Set the copy button text and listener
		 * 
		 * @param copyText
		 * @param copyListener
		 * @return
		 */
		public Builder setCopyButton(String copyText,
				OnClickListener copyListener) {
			this.copyText = copyText;
			this.copyListener = copyListener;
			return this;
		}

		public Builder setCancelButtonRes(int cancelTextId,
				OnClickListener cancelListener) {
			this.cancelText = (String) context.getText(cancelTextId);
			this.cancelListener = cancelListener;
			return this;
		}		
		
		/**
		 * Set the cancel button text and listener
		 * 
		 * @param cancelText
		 * @param cancelListener
		 * @return
		 */

		public Builder setCancelButton(String cancelText,
				OnClickListener cancelListener) {
			this.cancelText = cancelText;
			this.cancelListener = cancelListener;
			return this;
		}
		/**
		 * Create the custom dialog
		 */
		public GiftReceiveDialog build() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final GiftReceiveDialog dialog = new GiftReceiveDialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.gift_receive_dialog_layout, null);
			dialog.addContentView(layout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));

			// set the copy button
			if (copyText != null) {
				((Button) layout.findViewById(R.id.gift_num_copy)).setText(copyText);

				// If text is set but no listener is, the button is shown but does nothing when
				// tapped.
				if (copyListener != null) {
					((Button) layout.findViewById(R.id.gift_num_copy))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The caller's listener runs first with BUTTON_POSITIVE; the
									// dialog is then dismissed whatever the listener did.
									copyListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.gift_num_copy).setVisibility(View.GONE);
			}

			// set the cancel button
			if (cancelText != null) {
				((Button) layout.findViewById(R.id.gift_cancel)).setText(cancelText);
				if (cancelListener != null) {
					((Button) layout.findViewById(R.id.gift_cancel))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The caller's listener runs with BUTTON_NEGATIVE, and then
									// the dialog is dismissed.
									cancelListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.gift_cancel).setVisibility(View.GONE);
			}

			// set the message
			if (message != null) {
				((TextView) layout.findViewById(R.id.gift_receive_info))
						.setText(message);
			}
			// A code takes precedence over a custom view. Only when the code is null does
			// customView replace every child of the content RelativeLayout and fill it in both
			// directions.
			if (code != null) {
				((TextView) layout.findViewById(R.id.gift_num_code)).setText(code);
			} else if (customView != null) {
				((RelativeLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((RelativeLayout) layout.findViewById(R.id.content)).addView(customView,
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));

			}
			// The dialog is returned unshown, so callers must call show().
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
