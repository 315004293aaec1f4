/*
 * Static sound helper. initSound stores the AudioManager once; after that, playSound picks a
 * system effect per key code and plays it at full volume.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

/**
 * Key click sound: CommonConfig.KEYBOARD_SOUND_VALUE 0 is silent, any other value plays the
 * system key sound for the key.
 */
public class KeySound {
	private static AudioManager mAudioManager;

	public static void initSound(Context context) {
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void playSound(int keyCode) {
		// Nothing plays before initSound has run.
		if (mAudioManager == null || CommonConfig.KEYBOARD_SOUND_VALUE == 0) {
			return;
		}
		int effect = AudioManager.FX_KEYPRESS_STANDARD;
		switch (keyCode) {
		case Keyboard.KEYCODE_DELETE:
			effect = AudioManager.FX_KEYPRESS_DELETE;
			break;
		// These are the character codes for newline and space, matching the return and space
		// effects. All other keys use the standard click.
		case 10:
			effect = AudioManager.FX_KEYPRESS_RETURN;
			break;
		case 32:
			effect = AudioManager.FX_KEYPRESS_SPACEBAR;
			break;
		}
		mAudioManager.playSoundEffect(effect, 1.0f);
	}
}
