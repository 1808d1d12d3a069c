/*
 * Asks for the runtime permissions an ad download needs and reports the granted and denied lists
 * to an LGRequestPermissionCallback. startPermissionRequest checks the permissions first: if none
 * are missing it calls back at once, otherwise it shows this fragment with only the missing ones.
 * The fragment hides its content and waits 100 ms, runs the permissions through
 * PermissionQueueRunner with tip text, then waits another 100 ms and checks the outcome. Depending
 * on the first permission still missing, it shows a retry prompt or a go-to-settings prompt; when
 * none are missing it reports. Coming back from settings triggers the same check, and every exit
 * goes through reportPermissionResult, which calls back and closes the fragment.
 */
package com.ss.union.game.sdk.ad.diy.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.permission.PermissionMaster;
import com.ss.union.game.sdk.ad.common.log.AdLog;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ActivityHelper;
import com.ss.union.game.sdk.common.util.PermissionUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.permission.tip.PermissionQueueRunner;
import com.ss.union.game.sdk.permission.tip.model.PermissionTipItem;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * 下载广告对应的权限申请页面
 */
public class DIYAdDownloadPermissionFragment extends BaseFragment<LGRequestPermissionCallback, BasePresenter> {
    /**
     * Bundle key under which newInstance stores the permission array and initArgument reads it
     * back.
     */
    private static final String KEY_TARGET_PERMISSION = "key_target_permission";
    /**
     * Request code passed when opening system settings; onActivityResult only re-checks
     * permissions when this code comes back.
     */
    private static final int REQUEST_CODE_SETTING = 10010;

    /**
     * When launched through startPermissionRequest, holds only the permissions that were not yet
     * granted at launch time, in their original order.
     */
    private String[] targetPermissions;
    private View contentView;
    private TextView titleView;
    private TextView warningView;
    private TextView allowButton;
    private TextView denyButton;


    /**
     * Returns true only when a non-empty permission array was supplied; a null bundle or a missing
     * key leaves targetPermissions null and yields false.
     */
    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            targetPermissions = bundle.getStringArray(KEY_TARGET_PERMISSION);
        }
        return targetPermissions != null && targetPermissions.length > 0;
    }

    /**
     * Starts the request 100 ms after the content view is posted to; if the content view was not
     * found, no request is ever started.
     */
    @Override
    protected void initData() {
        if (contentView != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRequest();
                }
            }, 100);
        }
    }

    @Override
    protected void initView() {
        contentView = findViewById("lg_diy_ad_download_permission_content");
        titleView = (TextView) findViewById("lg_diy_ad_download_permission_title");
        warningView = (TextView) findViewById("lg_diy_ad_download_permission_waring");
        allowButton = (TextView) findViewById("lg_diy_ad_download_permission_allow");
        denyButton = (TextView) findViewById("lg_diy_ad_download_permission_deny");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }

    private void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the settings round trip re-checks here, so the prompt shown next reflects any change
     * the user made in settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING) { // 从系统设置回来，检查权限
            checkPermissionsAndShow();
        }
    }

    /**
     * With a null activity the top activity is used instead. Example: for [A, B] where only A is
     * already granted, the fragment is shown for [B] alone, and its callback then reports only on
     * B.
     */
    public static void startPermissionRequest(Activity activity, String[] permissionList, LGRequestPermissionCallback callback) {
        if (activity == null) {
            activity = ActivityHelper.getTopActivity();
        }
        if (activity == null || permissionList == null || permissionList.length <= 0) {
            AdLog.log("DIYAdDownloadPermissionFragment request permission fail, param is error");
            // On bad input nothing counts as granted, and every given permission, or an empty list
            // when the array is null, is reported as denied.
            if (callback != null) {
                callback.onRequestPermissionResult(new ArrayList<String>(),
                        permissionList == null ? new ArrayList<String>() : Arrays.asList(permissionList));
            }
            return;
        }

        PermissionCheckResult permissionCheckResult = classifyPermissions(activity, permissionList);
        if (permissionCheckResult.toRequest.size() > 0) {
            AdLog.log("DIYAdDownloadPermissionFragment start request permission");
            String[] needRequestPermissionList = permissionCheckResult.toRequest.toArray(new String[permissionCheckResult.toRequest.size()]);
            new OperationBuilder(newInstance(needRequestPermissionList, callback))
                    .setAnimation(OperationBuilder.Animation.NONE)
                    .show();
        } else {
            // No UI is shown in this branch, so the callback runs synchronously on the caller's
            // thread.
            AdLog.log("DIYAdDownloadPermissionFragment all permission has got");
            if (callback != null) {
                callback.onRequestPermissionResult(permissionCheckResult.granted, permissionCheckResult.denied);
            }
        }
    }

    private boolean hasTargetPermissions() {
        return targetPermissions != null && targetPermissions.length > 0;
    }

    /**
     * 检查权限并展示结果处理弹框
     * 如果权限都申请到了，直接回调权限结果
     * 第一个未授予的权限仍可再次申请时，展示拒绝弹窗
     * 第一个未授予的权限已被设为不再询问时，展示前往系统设置弹窗
     */
    private void checkPermissionsAndShow() {
        // Without targets there is nothing to check, so empty results are reported and the
        // fragment closes.
        if (!hasTargetPermissions()) {
            reportPermissionResult();
            return;
        }
        // These counters act as flags. The loop breaks at the first permission that is not
        // granted, so that permission alone picks the prompt. Example: for [A granted, B set to
        // no-prompt, C askable], B makes deniedPermanently 1 and the settings prompt is shown.
        int deniedUnPermanently = 0;
        int deniedPermanently = 0;
        for (String permission : targetPermissions) {
            if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                continue;
            }
            if (canRequestAgain(getActivity(), permission)) {
                deniedUnPermanently = 1;
            } else {
                deniedPermanently = 1;
            }
            break;
        }
        if (deniedUnPermanently > 0) {
            AdLog.log("DIYAdDownloadPermissionFragment showDenyDialog");
            showDenyDialog();
        } else if (deniedPermanently > 0) {
            AdLog.log("DIYAdDownloadPermissionFragment showForeverDenyDialog");
            showForeverDenyDialog();
        } else { // 全部已授予
            AdLog.log("DIYAdDownloadPermissionFragment request success");
            reportPermissionResult();
        }
    }

    /**
     * classifyPermissions fills denied and toRequest with the same entries in the same order;
     * granted holds the rest.
     */
    private static class PermissionCheckResult {
        List<String> toRequest = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
    }

    /**
     * Keeps the input order in each list, and each permission is checked once.
     */
    private static PermissionCheckResult classifyPermissions(Activity activity, String[] permissions) {
        PermissionCheckResult result = new PermissionCheckResult();

        for (String permission : permissions) {
            if (!PermissionMaster.createDynamicPermissionMaster().isGranted(activity, permission)) {
                result.denied.add(permission);
                result.toRequest.add(permission);
            } else {
                result.granted.add(permission);
            }
        }
        return result;
    }

    /**
     * A permission can be asked again unless PermissionMaster reports the user chose not to be
     * prompted for it.
     */
    private static boolean canRequestAgain(Activity activity, String permission) {
        return !PermissionMaster.createDynamicPermissionMaster().isSelectedNoPrompt(activity, permission);
    }

    /**
     * The callback is set on the instance rather than put in the bundle, so only the permission
     * array travels through the arguments.
     */
    private static DIYAdDownloadPermissionFragment newInstance(String[] targetPermissions,
                                                               LGRequestPermissionCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_TARGET_PERMISSION, targetPermissions);
        DIYAdDownloadPermissionFragment fragment = new DIYAdDownloadPermissionFragment();
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * 开始权限申请
     */
    private void startRequest() {
        hideContent();
        if (hasTargetPermissions()) {
            requestPermissionsWithTip(targetPermissions);
        } else {
            reportPermissionResult();
        }
    }

    /**
     * 通过「权限提示页面」申请一组权限，结束后延迟 100ms 检查结果
     *
     * @param permissions 权限列表
     */
    private void requestPermissionsWithTip(String[] permissions) {
        // An ArrayDeque keeps the permissions in array order, so the tips and requests appear in
        // the same order the caller passed.
        Queue<PermissionTipItem> permissionTipItemList = new ArrayDeque<>();
        for (String permission : permissions) {
            PermissionTipItem item = new PermissionTipItem();
            item.permission = permission;
            item.tipText = getPermissionTipText(permission);
            permissionTipItemList.add(item);
        }
        // The completion runnable defers the check by another 100 ms rather than checking as soon
        // as the queue finishes.
        PermissionQueueRunner.getInstance().request(getActivity(), permissionTipItemList, new Runnable() {
            @Override
            public void run() {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPermissionsAndShow();
                    }
                }, 100);
            }
        });
    }

    /**
     * Only phone state, the storage permissions and location permissions or the location group
     * have tip text; any other permission gets null.
     */
    private static String getPermissionTipText(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return ServiceRouterManager.getPermissionRouter().getPermissionPhoneStateTipText();
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return ServiceRouterManager.getPermissionRouter().getPermissionExternalStorageTipText();
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission_group.LOCATION:
                return ServiceRouterManager.getPermissionRouter().getPermissionLocationTipText();
        }
        return null;
    }

    /**
     * Retry runs the whole request again for every target permission, including ones granted
     * since; deny reports the current state and closes.
     */
    private void showDenyDialog() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_diy_ad_download_permission_waring1"));
            allowButton.setText(ResourceUtils.getString("lg_diy_ad_download_permission_allow"));
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRequest();
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPermissionResult();
                }
            });
        }
    }

    /**
     * The settings button leaves the fragment open. The result arrives through onActivityResult,
     * which re-checks and may show a prompt again.
     */
    private void showForeverDenyDialog() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_diy_ad_download_permission_waring2"));
            allowButton.setText(ResourceUtils.getString("lg_diy_ad_download_permission_go_setting"));
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils.PermissionRequester.openSettingsForResult(DIYAdDownloadPermissionFragment.this, REQUEST_CODE_SETTING);
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPermissionResult();
                }
            });
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getLayoutId() {
        return "lg_diy_ad_fragment_download_permission";
    }

    /**
     * 上报权限申请结果，并且关闭弹窗
     */
    private void reportPermissionResult() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (hasTargetPermissions()) {
            for (String permission : targetPermissions) {
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        if (getCallback() != null) {
            getCallback().onRequestPermissionResult(granted, denied);
        }
        back();
    }
}
