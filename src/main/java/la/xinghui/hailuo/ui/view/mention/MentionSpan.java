/*
 * Marks one mentioned member in text and builds the colored "@nickname" text that the span covers.
 */
package la.xinghui.hailuo.ui.view.mention;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.ui.view.mention.span.MentionMarker;
import la.xinghui.hailuo.ui.view.mention.span.SpanValidator;

public class MentionSpan implements MentionMarker, SpanValidator {

    public AtMember member;

    /**
     * Set by createSpannable and tracked so that removeIfStale can drop the color.
     */
    private Object colorSpan;

    public MentionSpan(AtMember member) {
        this.member = member;
    }

    private CharSequence buildText(){
        // For nickname "Ann" this gives "@Ann" plus a non-breaking space, five characters.
        return "@" + member.nickname + "\u00A0";
    }

    @Override
    public boolean removeIfStale(Spannable text) {
        int start = text.getSpanStart(this);
        int end = text.getSpanEnd(this);
        boolean isInvalid = false;
        // A span not attached to text has start -1 and is never stale; otherwise any edit to its
        // covered text makes it stale.
        if(start >=0 && end >=0 && !text.subSequence(start,end).toString().equals(buildText())){
            isInvalid = true;
        }
        if(isInvalid){
            // Only the color is removed here; this span itself stays in the text.
            if(colorSpan != null){
                text.removeSpan(colorSpan);
                colorSpan = null;
            }
        }
        return isInvalid;
    }

    public Spannable createSpannable(){
        colorSpan = new ForegroundColorSpan(Color.parseColor("#0777F7"));
        SpannableString text = new SpannableString(buildText());
        text.setSpan(colorSpan,0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Exclusive at both ends, so text typed right before or after does not join the mention.
        text.setSpan(this,0,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableStringBuilder().append(text);
    }

}
