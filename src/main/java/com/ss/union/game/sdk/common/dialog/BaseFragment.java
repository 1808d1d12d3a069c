package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * A screen of the SDK shown over the game's activity. The layout and the views are looked up by
 * resource name; a fragment whose arguments do not pass {@link #initArgument(Bundle)} closes
 * without showing anything.
 *
 * @param <C> the callback the caller hands in
 * @param <P> the presenter behind the screen
 */
public abstract class BaseFragment<C, P extends BasePresenter> extends Fragment {

    private C callback;
    private View rootView;

    /**
     * Reads the arguments; false means the fragment does not open.
     */
    protected abstract boolean initArgument(Bundle bundle);

    protected abstract String getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();

    /**
     * The back key: true when the fragment has handled it, false lets it close the fragment.
     */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!initArgument(getArguments())) {
            back();
            return null;
        }
        rootView = inflater.inflate(ResourceUtils.getId(getLayoutId(), "layout"), container, false);
        rootView.setClickable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
                if (!onBackPressed()) {
                    back();
                }
                return true;
            }
        });
        initView();
        initData();
        initListener();
        loadData();
        return rootView;
    }

    public View findViewById(String idName) {
        return rootView == null ? null : rootView.findViewById(ResourceUtils.getId(idName, "id"));
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    public C getCallback() {
        return callback;
    }

    /**
     * Closes this fragment.
     */
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Shows another fragment in this one's place.
     */
    public void navigation(BaseFragment fragment) {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this)
                    .add(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }
}
