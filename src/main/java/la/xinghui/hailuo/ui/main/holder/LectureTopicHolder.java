package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;

import la.xinghui.hailuo.ui.fund.rows.GlueCardHolder;

/**
 * Home row of lecture topics (Row.Type.HomeLectureTopic). It shows the topics as the fund topic
 * row does, as a strip of image cards; a class of its own so the adapter can tell the two rows
 * apart.
 */
public class LectureTopicHolder extends GlueCardHolder {

    public LectureTopicHolder(Context context) {
        super(context);
    }
}
