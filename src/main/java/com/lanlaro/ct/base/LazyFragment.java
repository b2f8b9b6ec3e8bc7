/*
 * Base fragment that loads data lazily. loadData runs only after both onActivityCreated and the
 * first visible hint have happened, whichever comes later. Unlike CachedViewFragment, it inflates
 * a fresh view each time and binds it in onViewCreated. Visibility hints and resume/pause are
 * mapped to onVisible and onInvisible. The first hidden hint goes to onFirstHidden, and the first
 * resume is skipped. Subclasses supply the layout id, initView, loadData and these callbacks.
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

public abstract class LazyFragment extends Fragment {
    /**
     * Static, so it is shared by all subclasses and holds the name of the most recently created
     * instance.
     */
    protected static String simpleName;
    protected BaseActivity baseActivity;
    /**
     * activityCreated records the first of the two tryLoadData calls. skipResume suppresses
     * onVisible on the first resume.
     */
    private boolean activityCreated, viewDestroyed, skipResume;
    private boolean firstVisible, firstHidden;

    {
        // These start true so that each first event gets its one-time handling.
        skipResume = true;
        firstVisible = true;
        firstHidden = true;
    }

    /**
     * The first call only sets the flag, and each later call loads. For example, onActivityCreated
     * followed by a true hint loads on the hint.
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


    protected FragmentManager getSupportFragmentManager() {
        // Goes through getActivity, which is null before attach.
        return getActivity().getSupportFragmentManager();
    }

    @TargetApi(17)
    public boolean isActivityAlive() {
        // No null check here, so this must be called only after onAttach has set baseActivity.
        return !baseActivity.isDestroyed() && !baseActivity.isFinishing();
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
        // The cast requires the host to be a BaseActivity.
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
            // A new view is inflated on every call with a null parent, so earlier view state is
            // not kept.
            return inflater.inflate(getLayoutId(), null);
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
        // Set before the superclass teardown, so isViewDestroyed already reports true while views
        // are being released.
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the first visible hint already drives loading.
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
        // Binding and initView run for every new view, so a view recreated after onDestroyView is
        // rebound and initialised again.
        ButterKnife.bind(this, view);
        viewDestroyed = false;
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true hint goes to tryLoadData instead of onVisible, and the first false hint
        // goes to onFirstHidden instead of onInvisible.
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
            // Uses getActivity, so the toast is shown only while attached. A zero id is ignored.
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(String message) {
        if (message != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the context to BaseActivity, the same as the Activity overload.
        baseActivity = (BaseActivity) context;
    }


}
