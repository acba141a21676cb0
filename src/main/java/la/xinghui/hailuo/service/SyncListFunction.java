package la.xinghui.hailuo.service;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Hands a stored channel list to flatMapIterable, so each channel is emitted on its own.
 */
public enum SyncListFunction implements Function<List<String>, Iterable<String>> {
    INSTANCE;

    @Override
    public Iterable<String> apply(List<String> channels) {
        return channels;
    }
}
