// Stand-in for the common view library's base fragment (com.power.commonview): an androidx Fragment.
package com.power.commonview.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
