package com.fenralia.app.model.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Base of the app's fragments: inflates getLayoutResID(), then initArgs(), initView() and initOther(). */
public abstract class BaseFragment extends Fragment {
    private static final String SAVED_ARGUMENTS = "saveInstanceArguments";

    /** Whether the page pads its top to sit below the status bar (see SecondFloorHandler). */
    public boolean navPaddingTopMatch = true;
    public View mRootView;
    protected Bundle fragmentArguments;
    protected Bundle saveInstanceArguments;
    /** The activity the page is attached to. */
    protected FragmentActivity activity;
    protected View loadingView;

    public abstract int getLayoutResID();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept after detach as well, since nothing here clears it.
        activity = getActivity();
    }

    public <T extends View> T findViewById(int id) {
        // Only after onCreateView(): mRootView is null before it.
        return mRootView.findViewById(id);
    }

    /** When the page goes: what it holds is let go. */
    public void destory() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destory() runs after the framework's own onDestroy work.
        destory();
    }

    public void initArgs() {
        fragmentArguments = getArguments();
    }

    public void initView() {
    }

    /** After initView(): what the page loads once its views are there. */
    public void initOther() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the bundle saved in onSaveInstanceState(). On a first start it stays null.
            saveInstanceArguments = savedInstanceState.getBundle(SAVED_ARGUMENTS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before initArgs(), so an override that skips super still finds it.
        fragmentArguments = getArguments();
        initArgs();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView() runs before initOther(), so loaders find their views already set up.
        initView();
        initOther();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, so a restore gets null back.
        outState.putBundle(SAVED_ARGUMENTS, saveInstanceArguments);
    }

    public void closeStateView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
