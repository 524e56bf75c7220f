/*
 * Base for intent services that announce completion by broadcasting an action derived from the
 * handled intent's action.
 */
package de.brilero.de.data3ready.generic;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

public abstract class BaseIntentService extends IntentService {
    public static final String FINISH_ACTION_SUFFIX = "_FINISHED";

    public BaseIntentService(final String name) {
        super(name);
        // Asks the system to restart the service and deliver the intent again if the process is
        // killed before handling finishes.
        setIntentRedelivery(true);
    }

    protected void onIntentFinished(final Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            // For an intent with action "SYNC" this broadcasts "SYNC_FINISHED"; intents that are
            // null or have an empty action send nothing.
            final String finishAction = intent.getAction() + FINISH_ACTION_SUFFIX;
            sendBroadcast(new Intent(finishAction));
        }
    }
}
