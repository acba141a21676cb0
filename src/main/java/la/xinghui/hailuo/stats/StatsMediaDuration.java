/*
 * Holds a media event's timing fields and has no behaviour.
 */
package la.xinghui.hailuo.stats;

public class StatsMediaDuration {

  public long duration;
  public long end;
  public Boolean fromTimer;
  public long played;
  public long start;

}
