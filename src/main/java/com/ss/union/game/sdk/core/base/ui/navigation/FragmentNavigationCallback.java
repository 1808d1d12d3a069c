package com.ss.union.game.sdk.core.base.ui.navigation;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * Told by a screen that leads on, with the screen to navigate from; true when it has navigated.
 */
public interface FragmentNavigationCallback {
    boolean onNavigate(BaseFragment baseFragment);
}
