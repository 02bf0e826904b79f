package com.fenralia.app.model.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Base of the app's fragments: inflates getLayoutResID(), then initArgs(), initView() and initOther(). */
public abstract class BaseFragment extends Fragment {
    private static final String SAVED_ARGUMENTS = "saveInstanceArguments";

    /** Whether the page pads its top to sit below the status bar (see SecondFloorHandler). */
    public boolean navPaddingTopMatch = true;
    public View mRootView;
    protected Bundle fragmentArguments;
    protected Bundle saveInstanceArguments;
    protected View loadingView;

    public abstract int getLayoutResID();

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
            saveInstanceArguments = savedInstanceState.getBundle(SAVED_ARGUMENTS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initArgs();
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initOther();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(SAVED_ARGUMENTS, saveInstanceArguments);
    }

    public void closeStateView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
