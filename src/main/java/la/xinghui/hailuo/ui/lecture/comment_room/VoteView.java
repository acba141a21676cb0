/*
 * Compound vote button that inflates its own layout into this LinearLayout and offers two setters:
 * one sets the count text, the other switches the background, text colors and label between voted
 * and not voted. It has only the XML constructor, so it is created from a layout.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;

public class VoteView extends LinearLayout {
    private View background;
    private TextView labelView;
    private TextView numberView;

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_vote_component, this);
        background = findViewById(R.id.vote_background);
        numberView = (TextView) findViewById(R.id.voteNumber);
        labelView = (TextView) findViewById(R.id.voteLabel);
    }

    /**
     * Both branches set all four properties, so a call with either value fully replaces the
     * previous state of a recycled view.
     */
    public void updateVoteState(boolean voted) {
        if (voted) {
            background.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.room_like_btn_bg_active));
            numberView.setTextColor(getContext().getResources().getColor(R.color.primary_txt));
            labelView.setTextColor(getContext().getResources().getColor(R.color.primary_txt));
            labelView.setText(R.string.voted);
        } else {
            background.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.room_like_btn_bg));
            numberView.setTextColor(getContext().getResources().getColor(R.color.secondary_txt));
            labelView.setTextColor(getContext().getResources().getColor(R.color.secondary_txt));
            labelView.setText(R.string.vote);
        }
    }

    public void setVotedNumber(int number) {
        // Shows the number as plain decimal text; 12 appears as "12".
        numberView.setText(String.valueOf(number));
    }
}
