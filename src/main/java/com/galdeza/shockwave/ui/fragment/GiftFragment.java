package com.galdeza.shockwave.ui.fragment;

import com.galdeza.shockwave.ui.fragment.interacion.InteractionGiftFragment;

/**
 * Gift panel of a TV live room in portrait (InteractionFragment.createGiftFragment); the same
 * panel as the landscape InteractionGiftFragment.
 */
public class GiftFragment extends InteractionGiftFragment {
}
