package com.gardalix.barter.event.util;

import android.annotation.TargetApi;
import android.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * Registers with the default EventBus in onResume and unregisters in onPause, so it is
 * subscribed only while resumed.
 */
@TargetApi(11)
public class ErrorDialogManager$HoneycombManagerFragment extends Fragment {
    private EventBus eventBus;

    @Override
    public void onPause() {
      eventBus.unregister(this);
      super.onPause();
    }

    @Override
    public void onResume() {
      super.onResume();
      eventBus = EventBus.getDefault();
      eventBus.register(this);
    }

}
