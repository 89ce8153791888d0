/*
 * Keeps a support-library fragment subscribed to the default EventBus while it is in the
 * foreground. It registers in onCreate, unregisters on every pause, and registers again on each
 * later resume.
 */
package com.gardalix.barter.event.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

public class ErrorDialogManager$SupportManagerFragment extends Fragment {
    private EventBus eventBus;
    private boolean skipResume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      eventBus = EventBus.getDefault();
      eventBus.register(this);
      // onResume always follows onCreate. This flag makes that first resume skip a second register
      // call, because onCreate has already registered.
      skipResume = true;
    }

    @Override
    public void onPause() {
      eventBus.unregister(this);
      super.onPause();
    }

    @Override
    public void onResume() {
      super.onResume();
      // Later resumes take the else branch and re-register, which undoes the unregister done in
      // the preceding onPause.
      if (skipResume)
        skipResume = false;
      else {
        eventBus = EventBus.getDefault();
        eventBus.register(this);
      }
    }
  }
