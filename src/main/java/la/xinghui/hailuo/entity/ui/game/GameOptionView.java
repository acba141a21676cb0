/*
 * One answer option with text or image content and a pressed flag. Its Boolean correctness flags
 * for the option, the player and the opponent stay null until they are set.
 */
package la.xinghui.hailuo.entity.ui.game;

import la.xinghui.hailuo.entity.ui.YJFile;

public class GameOptionView {
    public String optionId;
    public String content;
    public YJFile contentImg;

    public boolean isPressed;
    public Boolean isCorrectAnswer;// 是否是正确答案

    public Boolean isSelfAnswerCorrect;// 自己是否答对了
    public Boolean isOpponentAnswerCorrect;// 对手是否答对了
}
