/*
 * Plain season record: level, rank, high score, rank link, wins and total.
 */
package la.xinghui.hailuo.entity.ui.game;

public class SeasonInfoView {

    public String seasonId;
    public String name;
    public GameLevel gameLevel;
    public int rank;
    public int highScore;
    public String rankUrl;
    public int win;
    public int total;
}
