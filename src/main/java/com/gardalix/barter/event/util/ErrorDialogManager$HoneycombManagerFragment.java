package com.gardalix.barter.event.util;

import android.annotation.TargetApi;
import android.app.Fragment;

import com.gardalix.barter.event.ErrorEventBus;

/**
 * Registers with the default ErrorEventBus in onResume and unregisters in onPause, so it is
 * subscribed only while resumed.
 */
@TargetApi(11)
public class ErrorDialogManager$HoneycombManagerFragment extends Fragment {
    private ErrorEventBus eventBus;

    @Override
    public void onPause() {
      eventBus.unregister(this);
      super.onPause();
    }

    @Override
    public void onResume() {
      super.onResume();
      eventBus = ErrorEventBus.getDefault();
      eventBus.register(this);
    }

}
