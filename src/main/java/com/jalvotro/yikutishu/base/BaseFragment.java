package com.jalvotro.yikutishu.base;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that inflate and bind their own views in onCreateView, such as
 * TabMineFragment. EkBaseFragment is the template for fragments that hand over layoutId() and
 * setupViews() instead.
 */
public abstract class BaseFragment extends Fragment {
}
