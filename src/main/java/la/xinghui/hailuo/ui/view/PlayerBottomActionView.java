/*
 * Inflates a fixed layout into this LinearLayout that holds an image and a text label, and exposes
 * setters for the image URI, the text and its colour.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;

public class PlayerBottomActionView extends LinearLayout {
	private SimpleDraweeView imageView;
	private TextView textView;

	public PlayerBottomActionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerBottomActionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		// The layout is attached to this view, so both findViewById lookups search its children.
		LayoutInflater.from(getContext()).inflate(R.layout.common_player_action_layout, this);
		imageView = (SimpleDraweeView) findViewById(R.id.action_iv);
		textView = (TextView) findViewById(R.id.action_tv);
	}

	public void setImageUri(Uri imageUri) {
		this.imageView.setImageURI(imageUri);
	}

	public void setText(String text) {
		// Null or empty text hides the label with GONE, so it takes no space. Non-empty text shows
		// it again.
		if (TextUtils.isEmpty(text))
			this.textView.setVisibility(View.GONE);
		else {
			this.textView.setVisibility(View.VISIBLE);
			this.textView.setText(text);
		}
	}

	public void setTextColor(int color) {
		this.textView.setTextColor(color);
	}
}
