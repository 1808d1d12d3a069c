/*
 * Works through a queue with a loop that runs through callbacks. request polls one item and adds a
 * TipFragment for it to the activity's content view; once attached, the fragment asks the system
 * for the permission. When the answer comes back, the fragment removes itself and calls request
 * again with the same queue. An empty queue runs onFinish, so an empty queue at the start finishes
 * at once, and items are handled strictly one after another.
 */
package com.ss.union.game.sdk.permission.tip;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.permission.PermissionMaster;
import com.ss.union.game.sdk.permission.tip.model.PermissionTipItem;

import java.util.Queue;

/**
 * Asks for permissions one by one: for each item its tip text over the activity, then the system
 * prompt; the finish callback runs once every item has been answered.
 */
public class PermissionQueueRunner {

    private static final PermissionQueueRunner INSTANCE = new PermissionQueueRunner();

    public static PermissionQueueRunner getInstance() {
        return INSTANCE;
    }

    /**
     * The caller's queue is consumed by polling; items go in the queue's own poll order.
     */
    public void request(final Activity activity, final Queue<PermissionTipItem> items, final Runnable onFinish) {
        PermissionTipItem item = items.poll();
        if (item == null) {
            onFinish.run();
            return;
        }
        TipFragment fragment = new TipFragment();
        fragment.item = item;
        // The next step captures the same activity, queue and finish callback, so every item
        // shares them.
        fragment.next = new Runnable() {
            @Override
            public void run() {
                request(activity, items, onFinish);
            }
        };
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /**
     * The tip page: shows the tip text and asks the system for the item's permission.
     */
    public static class TipFragment extends Fragment {

        private static final int REQUEST_CODE = 10086;

        PermissionTipItem item;
        Runnable next;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView tip = new TextView(getActivity());
            tip.setText(item.tipText);
            tip.setTextColor(Color.WHITE);
            tip.setBackgroundColor(0xCC000000);
            tip.setPadding(40, 40, 40, 40);
            // A null tip text hides the bar, but the permission is still asked for.
            tip.setVisibility(item.tipText == null ? View.GONE : View.VISIBLE);
            tip.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            return tip;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            PermissionMaster.createDynamicPermissionMaster().markRequested(getActivity(), item.permission);
            requestPermissions(new String[]{item.permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Any answer, granted or denied, moves on; the request code and grant results are not
            // checked.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            next.run();
        }
    }
}
