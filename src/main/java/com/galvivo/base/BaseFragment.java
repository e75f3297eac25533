/*
 * Template fragment whose onCreateView inflates the subclass layout, keeps it in contentView and
 * then runs initView. Subclasses set up their views in initView through getContentView.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId() as the content view, then calls initView().
 */
public abstract class BaseFragment extends Fragment {

    private View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // This is stored before initView runs, so getContentView already returns it there.
        contentView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return contentView;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public View getContentView() {
        return contentView;
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
