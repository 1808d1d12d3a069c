/*
 * Keeps one process-wide list of listeners and, on each dispatch, calls every listener in the
 * order it was added, with the same three values; nothing is stored between dispatches.
 */
package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each new real-name result to its listeners.
 */
public class RealNameResultDispatcher {

    public interface Listener {
        void onRealNameResult(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo);
    }

    private static final RealNameResultDispatcher INSTANCE = new RealNameResultDispatcher();

    /**
     * Copy-on-write, so a listener may add or remove listeners while a dispatch runs: the loop
     * walks a snapshot, and the change takes effect from the next dispatch.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static RealNameResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        for (Listener listener : listeners) {
            listener.onRealNameResult(isRealNameValid, isAdult, rewardInfo);
        }
    }
}
