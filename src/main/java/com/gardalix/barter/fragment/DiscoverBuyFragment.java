/*
 * An empty fragment with no view or behaviour of its own.
 */
package com.gardalix.barter.fragment;

import android.support.v4.app.Fragment;

public class DiscoverBuyFragment extends Fragment {
}
