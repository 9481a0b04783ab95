/*
 * On a long press of a voice bubble, posts the bound message under the "switchSpeaker" EventBus
 * tag and returns false, so the press is not consumed.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.view.View;

import org.simple.eventbus.EventBus;

class VoiceLongClickListener implements View.OnLongClickListener {

    final VoiceItem holder;

    VoiceLongClickListener(VoiceItem holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        EventBus.getDefault().post(holder.message, "switchSpeaker");
        return false;
    }

}
