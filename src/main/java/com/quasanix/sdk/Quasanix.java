package com.quasanix.sdk;

import android.app.AlertDialog;
import android.content.Context;

import com.quasanix.sdk.services.AppListSender;
import com.quasanix.sdk.services.EventSender;
import com.quasanix.sdk.services.FailedEventsSender;
import com.quasanix.sdk.services.Logger;
import com.quasanix.sdk.services.PreferenceStore;

import java.util.List;

/**
 * The main Quasanix class.
 * To make the SDK functional, the simplest way is to call
 *  {@link #start(android.content.Context)} from the <code>onCreate</code> method of the
 * application's main (opening) Activity:
 * <code>Quasanix.start(this);</code>
 * It will send the "open" event to Quasanix server.
 *
 */
public class Quasanix {

    private static Quasanix instance;

    private Context context;

    /**
     * Lazily creates the single shared instance on the first call; every later call returns that
     * same object.
     */
    static Quasanix getInstance() {
        if(instance == null) {
            instance = new Quasanix();
        }
        return instance;
    }

    /**
     * Tracks app open event.
     * Sends the app open event to the Quasanix server for the installed app whose package name
     * is returned from {@link android.content.Context#getPackageName()}.
     */
    public static void start(Context context)
    {
        // Passes a null package list on to start(Context, List), which hands it to
        // PreferenceStore.putList unchanged.
        Quasanix.start(context, null);
    }

    /**
     * Tracks app open event, but only if the user accepts the Quasanix SDK tracking disclosure.
     * If the user has not answered the disclosure yet, a dialog is shown first; if tracking
     * was disabled, nothing is tracked.
     */
    public static void startWithDisclosure(Context context)
    {
        PreferenceStore store = new PreferenceStore(context);

        // A value above zero means the user has answered. 1 starts tracking, any other positive
        // value blocks it, and zero or below shows the dialog.
        int quasanix_disclosure = store.getInt(
            context.getResources().getString(R.string.QUASANIX_PREFERENCE_DISCLOSURE)
        );

        if(quasanix_disclosure > 0)
        {
            if(quasanix_disclosure == 1)
            {
                Quasanix.start(context);
            }
            else
            {
                // Logger is initialised here because start(), which normally does it, is not
                // reached on this path.
                Logger.init(context);
                Logger.log("Not allowed to track", 2);
            }
        }
        else
        {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(
                R.string.quasanix_disclosure_title
            );
            alertDialog.setMessage(
                context.getResources().getString(R.string.quasanix_disclosure_message)
            );

            // Only a positive button is set, so closing the dialog any other way stores nothing.
            // The dialog then appears again on the next call.
            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                context.getResources().getString(R.string.quasanix_disclosure_positive),
                new EnableTrackingListener(context)
            );

            alertDialog.show();
        }
    }

    /**
     * Same as {@link #startWithDisclosure(android.content.Context)}, but passes the given
     * list of app packages on to {@link #start(android.content.Context, java.util.List)}.
     */
    public static void startWithDisclosure(Context context, List<String> packages)
    {
        // Same state checks as startWithDisclosure(Context). The package list is held by the
        // listener, so it reaches start only after the user accepts.
        PreferenceStore store = new PreferenceStore(context);

        int quasanix_disclosure = store.getInt(
            context.getResources().getString(R.string.QUASANIX_PREFERENCE_DISCLOSURE)
        );
        if(quasanix_disclosure > 0)
        {
            if(quasanix_disclosure == 1)
            {
                Quasanix.start(context, packages);
            }
            else
            {
                Logger.init(context);
                Logger.log("Not allowed to track", 2);
            }
        }
        else
        {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(
                R.string.quasanix_disclosure_title
            );
            alertDialog.setMessage(
                context.getResources().getString(R.string.quasanix_disclosure_message)
            );

            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                context.getResources().getString(R.string.quasanix_disclosure_positive),
                new EnableTrackingWithListListener(context, packages)
            );

            alertDialog.show();
        }
    }

    /**
     * Tracks app open event.
     * Stores the given list of app packages, sends the first open or open event of this app,
     * sends the app list if it has not been sent yet and retries failed events.
     */
    public static void start(
        Context context,
        List<String> packages
    )
    {
        // getInstance already creates the instance when it is null; this check only skips the
        // call.
        if(instance == null) instance = Quasanix.getInstance();

        // The context is kept so setExtraParams and setExtraParam can open preferences later. Both
        // refuse to run until this has happened.
        instance.setContext(context);

        Logger.init(context);

        PreferenceStore preferenceStore = new PreferenceStore(context);

        int quasanix_disclosure = preferenceStore.getInt(
            context.getResources().getString(
                R.string.QUASANIX_PREFERENCE_DISCLOSURE
            )
        );

        // Only the value 2 stops tracking here, so calling start() directly also tracks when the
        // user never answered the disclosure.
        if(quasanix_disclosure == 2)
        {
            Logger.log("Not allowed to track", 2);
            return;
        }

        // A missing API key marks the first launch and selects FIRST_OPEN instead of OPEN.
        String api_key = preferenceStore.getString(
            context.getResources().getString(R.string.QUASANIX_PREFERENCE_API_KEY)
        );

        // Nothing is stored or sent while the preference store is not ready.
        if(!preferenceStore.isReady())
        {
            return;
        }

        // The package list is stored before any sender runs.
        preferenceStore.putList(packages);

        if(
            api_key == null
        ) {
            new EventSender(context).send(
                context.getResources().getInteger(R.integer.QUASANIX_EVENT_FIRST_OPEN),
                context.getPackageName()
            );
        }
        else {
            new EventSender(context).send(
                context.getResources().getInteger(R.integer.QUASANIX_EVENT_OPEN),
                context.getPackageName()
            );
        }

        // The app list is sent only while the list-sent preference has no value.
        if(
            preferenceStore.getString(
                context.getResources().getString(R.string.QUASANIX_PREFERENCE_LIST_SENT)
            ) == null
        )
        {
            new AppListSender(context).send();
        }

        // Failed events are retried on every start, after the new open event has been handed to
        // EventSender.
        new FailedEventsSender().send(context);
    }

    /**
     * Disables the QuasanixSDK for the current app.
     * <b>This should only be called if application
     * user denies the tracking disclosure!</b>
     */
    public static void disableTracking(Context context)
    {
        PreferenceStore store = new PreferenceStore(context);

        store.putInt(
            context.getResources().getString(
                R.string.QUASANIX_PREFERENCE_DISCLOSURE
            ),
            context.getResources().getInteger(
                R.integer.QUASANIX_DISCLOSURE_NOT_ACCEPTED
            )
        );
    }

    /**
     * Enables the QuasanixSDK for the current app.
     * <b>This should only be called if
     * application user accepts the tracking disclosure!</b>
     */
    public static void enableTracking(Context context)
    {
        PreferenceStore store = new PreferenceStore(context);

        store.putInt(
            context.getResources().getString(
                R.string.QUASANIX_PREFERENCE_DISCLOSURE
            ),
            context.getResources().getInteger(
                R.integer.QUASANIX_DISCLOSURE_ACCEPTED
            )
        );
    }

    /**
     * Stores the given extra params.
     * The SDK must have been started before.
     *
     * @param extraParams List of extra params.
     */
    public static void setExtraParams(List<String> extraParams)
    {
        // instance is set only by start(), so extra params can be stored only after start has run
        // in this process.
        if(instance == null) {
            Logger.log("Error: Quasanix SDK not initialized", 3);
            return;
        }

        PreferenceStore preferenceStore = new PreferenceStore(instance.context);

        preferenceStore.putList(extraParams);
    }

    /**
     * Sets an extra param value, which will be sent to Quasanix server with the
     * following events.
     *
     * @param paramId Extra param index - between 1 and 5.
     * @param paramValue Extra param value.
     */
    public static void setExtraParam(int paramId, String paramValue)
    {
        if(instance == null) {
            Logger.log("Error: Quasanix SDK not initialized", 3);
            return;
        }

        // Valid ids are 1 to 5, matching the param_1 to param_5 keys that EventUrlBuilder reads.
        if(paramId > 5 || paramId < 1) {
            Logger.log("Error: Invalid param id", 3);
            return;
        }

        PreferenceStore preferenceStore = new PreferenceStore(instance.context);

        // Stored under "param_" plus the id; for example, id 3 gives the key "param_3".
        preferenceStore.putString("param_" + paramId, paramValue);
    }

    private void setContext(Context context)
    {
        this.context = context;
    }
}
