/*
 * Shows a dialog with two text choices and a cancel view, and reports each click to an optional
 * listener. The constructor inflates the layout and binds the clicks. setTexts updates both the
 * stored pair and the visible labels.
 */
package web;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tools.base.R;

public class InfoUpdateDialog extends Dialog {

	private TextView topText;
	private TextView bottomText;
	private View cancelView;


	/**
	 * Holds the last pair passed to setTexts, with top at index 0 and bottom at index 1; getTexts
	 * hands out this same array.
	 */
	private String[] texts = new String[2];

	private InfoUpdateListener listener;

	public InfoUpdateDialog(@NonNull Context context) {
		super(context, R.style.TransparentDialog);
		setContentView(R.layout.business_dialog_info_update);
		// Needs the content view set first, because it looks the views up by id.
		bindClickListeners();
	}

	private void bindClickListeners() {
		topText = findViewById(R.id.topView);
		topText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Reports the label's text at click time. With no listener a click does
					// nothing, and the dialog does not dismiss itself here.
					listener.onTopClick(topText.getText().toString());
				}
			}
		});

		bottomText = findViewById(R.id.bottomView);
		bottomText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBottomClick(bottomText.getText().toString());
				}
			}
		});

		findViewById(R.id.cancelView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	public String[] getTexts() {
		return texts;
	}

	public InfoUpdateListener getListener() {
		return listener;
	}

	public void setTexts(String top, String bottom) {
		this.texts[0] = top;
		this.texts[1] = bottom;
		if (topText != null && bottomText != null) {
			topText.setText(top);
			bottomText.setText(bottom);
		}
	}

	public void setListener(InfoUpdateListener mListener) {
		this.listener = mListener;
	}

	public interface InfoUpdateListener {
		void onTopClick(String text);

		void onBottomClick(String text);

		void onCancel();
	}
}
