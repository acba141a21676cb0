/*
 * RxJava map step that hands each loaded message list to MessageListLoader.appendEtiquetteTip,
 * which adds the tip to that same list, and then passes the list on.
 */
package la.xinghui.hailuo.ui.live.live_room;

import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;

import io.reactivex.functions.Function;

import java.util.List;

public final class AppendTipsFunction implements Function<List<ExtraAVIMMessage>, List<ExtraAVIMMessage>> {
  public final MessageListLoader loader;

  public AppendTipsFunction(MessageListLoader messageListLoader) {
    this.loader = messageListLoader;
  }

  @Override
  public final List<ExtraAVIMMessage> apply(List<ExtraAVIMMessage> list) {
    this.loader.appendEtiquetteTip(list);
    return list;
  }
}
