/*
 * Holds one question with its options, the opponent's answer and a correctness flag; countdown
 * starts at 10 unless the data that fills it sets another value.
 */
package la.xinghui.hailuo.entity.ui.game;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

public class GameQuestionView {
    public enum OptionType {
        Text, Image;
    }

    /**
     * Fields marked transient here are skipped by serialization that honours the modifier, so they
     * keep their defaults after deserialization.
     */
    public transient Integer myAnswerTime;
    public int countdown = 10;
    public String questionId;
    public String question;
    public OptionType optionType;
    public YJFile questionImg;
    public String source;
    public String numText;
    public String numIndicator;
    public List<GameOptionView> options;
    public GameOptionAnswerView opponentAnswer;
    public Boolean isCorrect;
    public transient boolean canChoosedOption = false;
    public transient boolean hasChoosedOption = false;
    public transient boolean hasSwitchedNext = false;
    public transient boolean hasShowScore = false;
    public transient String correctOptionId;
}
