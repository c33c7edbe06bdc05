/*
 * Holds one TextToSpeech engine, and once the engine reports success onInit sets the voice to US
 * English.
 */
package m6world;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the solved words aloud.
 */
public class Speech implements TextToSpeech.OnInitListener {
	TextToSpeech tts;

	public Speech(Context ctx) {
		tts = new TextToSpeech(ctx, this);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS)
			tts.setLanguage(Locale.US);
	}

	public void speak(String text) {
		// QUEUE_ADD plays each text after any still being spoken, and the text doubles as its
		// utterance id.
		tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
	}
}
