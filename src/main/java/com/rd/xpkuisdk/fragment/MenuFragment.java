package com.rd.xpkuisdk.fragment;

/**
 * The editor's main menu page: the tool buttons themselves belong to the screen's layout.
 */
public class MenuFragment extends BaseEditFragment {
}
