/*
 * Base fragment for paged screens that inflates its layout once and keeps the root view across
 * view destruction. It detaches that root from its old parent so the same view can be returned
 * again. Loading waits for two events, onActivityCreated and the first visible hint, and
 * tryLoadData calls loadData on whichever comes second. After that, visibility hints and
 * resume/pause map to onVisible and onInvisible. The first hidden hint goes to onFirstHidden, and
 * the first resume is skipped. Subclasses supply the layout id, initView, loadData and the
 * visibility callbacks.
 */
package com.lanlaro.ct.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

public abstract class CachedViewFragment extends Fragment {
    /**
     * Static, so it holds the simple name of the most recently created fragment of any subclass,
     * shared by all instances.
     */
    protected static String simpleName;
    protected BaseActivity baseActivity;
    /**
     * activityCreated records that the first of the two tryLoadData calls has happened. skipResume
     * suppresses onVisible on the first onResume.
     */
    private boolean activityCreated, viewDestroyed, skipResume;
    private boolean firstVisible, firstHidden;
    private View rootView;

    {
        // All three flags start true, so the first resume, the first visible hint and the first
        // hidden hint each get their one-time handling.
        skipResume = true;
        firstVisible = true;
        firstHidden = true;
    }

    /**
     * The first call only sets the flag, and every later call runs loadData. For example, a true
     * hint before onActivityCreated sets the flag, and onActivityCreated then loads. A fragment
     * that never gets a true hint is never loaded by onActivityCreated alone.
     */
    private synchronized void tryLoadData() {
        if (activityCreated) {
            loadData();
        } else {
            activityCreated = true;
        }
    }

    protected abstract void onFirstHidden();

    protected abstract int getLayoutId();


    /**
     * Relies on baseActivity, which stays null until onAttach.
     */
    protected FragmentManager getSupportFragmentManager() {
        return baseActivity.getSupportFragmentManager();
    }

    @TargetApi(17)
    public boolean isActivityAlive() {
        // The null check makes this return false before the fragment is attached.
        return baseActivity != null && !baseActivity.isDestroyed() && !baseActivity.isFinishing();
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads cast the host to BaseActivity, so hosting this fragment in any
        // other activity throws ClassCastException.
        baseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        simpleName = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // Reset on every call, so a recreated view that returns the cached root counts as live.
            viewDestroyed = false;
            // Inflated with a null parent. Later calls reuse the cached root, so ButterKnife
            // binding and initView run once per fragment instance.
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), null);
                ButterKnife.bind(this, rootView);
                initView();
            }
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root must leave its old container, because a view that still has a parent
        // cannot be added to a new one when onCreateView returns it again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        viewDestroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment whose visible hint is true reports onInvisible on pause.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the first visible hint already drives loading, so no
        // onVisible fires right after it.
        if (skipResume) {
            skipResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints false, true, false, true in that order produce onFirstHidden, then tryLoadData,
        // then onInvisible, then onVisible.
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                tryLoadData();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onInvisible();
            }
        }
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void openActivityWithBundle(Class<?> cls, Bundle data) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle starts the activity without extras.
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    protected void openActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        startActivityForResult(intent, requestCode);
    }

    protected void openActivityForResultWithBundle(Class<?> cls, int requestCode, Bundle data) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle leaves the intent without extras. The result comes back to this fragment's
        // onActivityResult with requestCode.
        if (data != null) {
            intent.putExtras(data);
        }
        startActivityForResult(intent, requestCode);
    }


    protected abstract void initView();

    protected abstract void loadData();

    protected abstract void onVisible();

    protected abstract void onInvisible();

    protected void showToastRes(int resId) {
        if (resId != 0) {
            // Uses the host from onAttach, so it must run only while the fragment is attached.
            Toast.makeText(baseActivity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(String message) {
        if (message != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(baseActivity, message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This overload and the Activity overload both assign the same field from the host.
        baseActivity = (BaseActivity) context;
    }
}
