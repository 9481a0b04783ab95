/*
 * Shows three switches for message, sound and vibration alerts and keeps each one in step with a
 * boolean preference of the same key. Each preference is stored as the opposite of its switch:
 * checked writes false and unchecked writes true. On start, each stored value, defaulting to true,
 * is shown inverted.
 */
package com.pelvolin.sellerim.mine.gui;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.base.common.Preferences;
import com.base.ib.rxHelper.RxActivity;
import com.base.ib.view.JPBaseTitle;
import com.base.ib.view.SwitchButton;
import com.pelvolin.sellerim.R;

public class MessageSettingActivity extends RxActivity implements CompoundButton.OnCheckedChangeListener{
    private JPBaseTitle titleBar;
    private SwitchButton messageSwitch;
    private SwitchButton soundSwitch;
    private SwitchButton vibrationSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting_layout);

        titleBar = (JPBaseTitle) findViewById(R.id.title);
        titleBar.setCenterTextString("消息提醒设置");

        messageSwitch = (SwitchButton) findViewById(R.id.settingMessage);
        soundSwitch = (SwitchButton) findViewById(R.id.settingSound);
        vibrationSwitch = (SwitchButton) findViewById(R.id.settingVibration);

        boolean messageFlag = Preferences.getBoolean("settingMessage",true);
        // The listener is attached only after setChecked, so restoring the stored state does not
        // fire onCheckedChanged and write the value back. For example, with nothing stored the
        // flag reads true and the switch starts unchecked.
        messageSwitch.setChecked(!messageFlag);
        messageSwitch.setOnCheckedChangeListener(this);

        boolean soundFlag = Preferences.getBoolean("settingSound",true);
        soundSwitch.setChecked(!soundFlag);
        soundSwitch.setOnCheckedChangeListener(this);

        boolean vibrationFlag = Preferences.getBoolean("settingVibration",true);
        vibrationSwitch.setChecked(!vibrationFlag);
        vibrationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves all three switches, which it tells apart by identity; checking the
        // message switch, for example, stores settingMessage as false.
        if (buttonView == messageSwitch) {
            if (isChecked) {
                Preferences.putBoolean("settingMessage", false);
            } else {
                Preferences.putBoolean("settingMessage", true);
            }
        } else if (buttonView == soundSwitch) {
            if (isChecked) {
                Preferences.putBoolean("settingSound", false);
            } else {
                Preferences.putBoolean("settingSound", true);
            }
        } else if (buttonView == vibrationSwitch) {
            if (isChecked) {
                Preferences.putBoolean("settingVibration", false);
            } else {
                Preferences.putBoolean("settingVibration", true);
            }
        }
    }
}
