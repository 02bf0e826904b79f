/*
 * Base for gxapp fragments: it inflates the layout a subclass names. Once the view exists, it
 * calls initView with the root view and then initData. It registers with the default EventBus in
 * onCreate and unregisters in onDestroy, so events keep arriving while the view is re-created.
 */
package com.fenralia.appcloud.project.gxapp.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/** A gxapp page: its layout, initView then initData, and its EventBus events while it lives. */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayout();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    /** Whether the page draws under the status bar. */
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus's register throws when the class has no @Subscribe method, so every subclass
        // needs at least one.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
