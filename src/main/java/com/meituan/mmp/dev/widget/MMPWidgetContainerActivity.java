/*
 * Hosts MMP widget fragments on a debug screen and lets the user drive the main widget by hand. On
 * creation it reads saved initial JSON data and a comma-separated event list from the default
 * SharedPreferences. It adds the main and third widgets unless the fragment manager restored them,
 * then wires buttons for going back, sending data, saving initial data, registering events and
 * adding a second widget from a typed URL. Only the main fragment receives back, sent data and
 * event registration, so registerEvents must run after that fragment is found or created.
 */
package com.meituan.mmp.dev.widget;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meituan.mmp.lib.LifecycleActivity;
import com.meituan.mmp.lib.MMPWidgetFragment;
import com.meituan.mmp.lib.utils.JsonUtils;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.main.MMPEnvHelper;
import com.sankuai.meituan.enterprise.R;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MMPWidgetContainerActivity extends LifecycleActivity {
    /**
     * Preference key holding the raw comma-separated event names typed by the user.
     */
    public static final String KEY_REGISTERED_EVENT = "mmpDebug_registeredWidgetEvent";
    /**
     * Preference key holding the raw JSON text given to newly created widgets as initial data.
     */
    public static final String KEY_INITIAL_DATA = "mmpDebug_initialData";
    public MMPWidgetFragment fragment;
    public MMPWidgetFragment fragment2;
    public MMPWidgetFragment fragment3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMPEnvHelper.onMMPContainerCreate(this);

        MMPEnvHelper.ensureFullInited();
        setContentView(R.layout.widget_container_activity);

        String initialData = getSp().getString(KEY_INITIAL_DATA, null);
        // After recreation the fragment manager restores fragments by tag, so looking them up
        // first avoids adding a second copy; a restored fragment does not get initialData
        // reapplied here.
        fragment = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget");
        if (fragment == null) {
            fragment = WidgetFragmentFactory.create();
            if (initialData != null) {
                try {
                    JSONObject object = new JSONObject(initialData);
                    fragment.initialData = JsonUtils.toMap(object);
                } catch (JSONException e) {
                    // Malformed JSON only shows a toast with the exception name and message, and
                    // the fragment is still added without initial data.
                    ToastUtils.show(e.getClass().getSimpleName() + ": " + e.getMessage());
                }
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.widgetContainer, fragment, "mmp_widget")
                    .commit();
        }

        // The third widget is built the same way, with the same initial data, but under its own
        // tag and container.
        fragment3 = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget1");
        if (fragment3 == null) {
            fragment3 = WidgetFragmentFactory.create();
            if (initialData != null) {
                try {
                    JSONObject object = new JSONObject(initialData);
                    fragment3.initialData = JsonUtils.toMap(object);
                } catch (JSONException e) {
                    ToastUtils.show(e.getClass().getSimpleName() + ": " + e.getMessage());
                }
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.thirdWidgetContainer, fragment3, "mmp_widget1")
                    .commit();
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always targets the main fragment's controller, even while other widgets are
                // showing.
                fragment.controller.navigateBack();
            }
        });

        final EditText dataEditText = findViewById(R.id.dataEditText);
        if (initialData != null) {
            // Pre-fills the editor with the saved JSON so it can be edited and sent again.
            dataEditText.setText(initialData);
        }
        findViewById(R.id.saveAsInitialData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataEditText.getText() != null) {
                    // Stores the text as-is, even invalid JSON; it is parsed only when a new
                    // widget is created in a later onCreate, where a parse failure becomes a
                    // toast.
                    getSp().edit().putString(KEY_INITIAL_DATA, dataEditText.getText().toString()).apply();
                }
            }
        });
        findViewById(R.id.sendData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataEditText.getText() != null) {
                    try {
                        JSONObject object = new JSONObject(dataEditText.getText().toString());
                        // Parses the editor text again on every click and sends the result to the
                        // main widget only.
                        fragment.controller.sendData(JsonUtils.toMap(object));
                    } catch (JSONException e) {
                        ToastUtils.show(e.getClass().getSimpleName() + ": " + e.getMessage());
                    }
                }
            }
        });

        // Restores the saved event list; this needs fragment to be assigned above, because
        // registerEvents writes into it.
        registerEvents(getSp().getString(KEY_REGISTERED_EVENT, null));

        final EditText eventEditText = findViewById(R.id.eventEditText);
        findViewById(R.id.registerEvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = eventEditText.getText().toString();
                // Empty input leaves the stored list and the registration unchanged; non-empty
                // input replaces both.
                if (!TextUtils.isEmpty(string)) {
                    getSp().edit().putString(KEY_REGISTERED_EVENT, string).apply();
                    registerEvents(string);
                }
            }
        });

        fragment2 = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget2");
        // A restored second widget gets its container made visible again here, as the click that
        // first added it did.
        if (fragment2 != null) {
            findViewById(R.id.secondWidgetContainer).setVisibility(View.VISIBLE);
        }
        final EditText secondWidgetUrlEditText = findViewById(R.id.secondWidgetUrl);
        findViewById(R.id.addSecondWidget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = secondWidgetUrlEditText.getText().toString();
                if (url != null) {
                    // The second widget is added at most once. While it exists, further clicks are
                    // ignored, and its container becomes visible when it is added or restored.
                    fragment2 = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget2");
                    if (fragment2 == null) {
                        MMPWidgetContainerActivity.this.findViewById(R.id.secondWidgetContainer).setVisibility(View.VISIBLE);
                        // Created straight from the typed URL rather than through
                        // WidgetFragmentFactory, so this widget receives no initial data and no
                        // event registration.
                        fragment2 = MMPWidgetFragment.newInstance(Uri.parse(url), null);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.secondWidgetContainer, fragment2, "mmp_widget2")
                                .commit();
                    }
                }
            }
        });
    }

    // Registers the comma-separated event names on the main widget and toasts each received event.
    private void registerEvents(String registeredEvents) {
        // Example: " a, ,b " splits into " a", " " and "b ", trims to a, empty and b, and keeps
        // {a, b}; a null input leaves the set empty.
        Set<String> events = new HashSet<>();
        if (registeredEvents != null) {
            for (String s : registeredEvents.split(",")) {
                s = s.trim();
                if (!TextUtils.isEmpty(s)) {
                    events.add(s);
                }
            }
        }

        // Each call replaces the previous set and listener on the main fragment rather than adding
        // to them.
        fragment.registeredEvents = events;
        MMPWidgetFragment.OnWidgetEventListener listener = new MMPWidgetFragment.OnWidgetEventListener() {
            @Override
            public void onEvent(String eventName, String data) {
                ToastUtils.show("event: " + eventName + ", " + data);
            }
        };
        fragment.eventListener = listener;
    }

    /**
     * Both keys share the app's default preferences file, so their values outlive this activity.
     */
    private SharedPreferences getSp() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
