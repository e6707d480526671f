/*
 * Abstract fragment that inflates layoutId() without attaching it to the container, then hands the
 * new view to setupViews. It keeps the attaching context for getFragmentContext. When userEventBus
 * returns true it registers with BusProvider in onCreateView and unregisters in onDestroy.
 */
package com.jalvotro.yikutishu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotro.yikutishu.libBase.event.BusProvider;

public abstract class EkBaseFragment extends Fragment {

    /**
     * Set in onAttach; null before the fragment is attached.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public Context getFragmentContext() {
        return mContext;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration pairs with unRegister in onDestroy.
        if (userEventBus()) {
            BusProvider.register(this);
        }
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so subclasses can look up child views there.
        setupViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userEventBus()) {
            BusProvider.unRegister(this);
        }
    }

    /**
     * use event bus or not.
     *
     * @return true: use or false.
     */
    public boolean userEventBus() {
        return false;
    }

    @LayoutRes
    public abstract int layoutId();

    public abstract void setupViews(View view);
}
