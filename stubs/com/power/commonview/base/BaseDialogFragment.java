// Stand-in for the common view library's base dialog (com.power.commonview): an androidx DialogFragment.
package com.power.commonview.base;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
