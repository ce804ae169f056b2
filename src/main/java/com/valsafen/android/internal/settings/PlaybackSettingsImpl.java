/*
 * Forwards decoder and startup settings to static members of DecoderSelector.WorkaroundManager and
 * AVSynchronizer. It holds no state of its own, so every instance reads and writes the same
 * process-wide values.
 */
package com.valsafen.android.internal.settings;

import com.valsafen.android.api.settings.DecoderSelectionHelper;
import com.valsafen.android.api.settings.DecoderType;
import com.valsafen.android.api.settings.PlaybackSettings;
import com.valsafen.mediacodec.playerext.AVSynchronizer;
import com.valsafen.mediacodec.playerext.DecoderSelector;

public class PlaybackSettingsImpl implements PlaybackSettings {

	public PlaybackSettingsImpl() {
		// default constructor
	}

	@Override
	public String getDecoderName(DecoderType type, String mimeType, boolean isEncrypted) {
		return DecoderSelector.WorkaroundManager.getDecoderName(type, mimeType, isEncrypted);
	}

	@Override
	public void setDecoderSelectionHelper(DecoderSelectionHelper decoderSelectionHelper) {
		// This assigns a static field, so the new helper replaces any earlier one for all users of
		// WorkaroundManager.
		DecoderSelector.WorkaroundManager.decoderSelectionHelper = decoderSelectionHelper;
	}

	@Override
	public void useFastStartup(boolean useFastStartup) {
		AVSynchronizer.setStartingSeekFlag(useFastStartup);
	}
}
