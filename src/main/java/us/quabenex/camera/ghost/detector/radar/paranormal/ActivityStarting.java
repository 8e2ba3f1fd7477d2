package us.quabenex.camera.ghost.detector.radar.paranormal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/*
 * Start screen: the detector's settings, stored where GhostAct reads them, and the Start button.
 */

public class ActivityStarting extends Activity {

    // the publisher name that the store search uses
    public static String PUB = "YOUR_PUBLISHER_NAME";

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starting);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        bindSetting(R.id.sens, "sens", false);
        bindSetting(R.id.max, "max", false);
        bindSetting(R.id.talk, "talk", true);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ActivityStarting.this, GhostAct.class));
            }
        });
    }

    // shows the stored setting and stores each change under its key
    private void bindSetting(int id, final String key, boolean byDefault) {
        CheckBox box = findViewById(id);
        box.setChecked(prefs.getBoolean(key, byDefault));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                prefs.edit().putBoolean(key, checked).apply();
            }
        });
    }
}
