/*
 * Edits one theme title in a full-screen overlay: an EditText placed over the title's on-screen
 * rectangle, with scaled font and the soft keyboard shown. show adds one shared static instance to
 * the back stack under TAG. The caller must then call setTextElement and setTextScale before
 * onStart reads them. Leaving through dismiss(true) or saveAndDismiss stores changed non-empty
 * text through EditManager and seeks the player to redraw the frame; other ways out pop the back
 * stack without saving. Closing the view refreshes the activity's title bar and hides the
 * keyboard.
 */
package com.rd.xpkuisdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.TitleEditCallback;
import com.rd.xpkuisdk.VideoEditActivity;
import com.rd.xpkuisdk.edit.EditManager;
import com.rd.xpkuisdk.edit.model.TextElement;

public class ThemeTitleEditorFragment extends BaseV4Fragment {
	/**
	 * Shared instance reused by every show call and reached by the static dismiss.
	 */
	private static ThemeTitleEditorFragment instance;
	private static String TAG = "ThemeTitleEditorFragment";
	private TextElement textElement;
	private EditText editText;
	private float textScale;
    private Rect anchorRect;
    
	private TitleEditCallback callback;
	
	/**
	 * If a fragment with TAG is already in the manager, the existing instance is returned and
	 * anchorRect is not updated.
	 */
	public static ThemeTitleEditorFragment show(FragmentManager fm, Rect anchorRect) {
		ThemeTitleEditorFragment fragment;
    	if (fm.findFragmentByTag(ThemeTitleEditorFragment.TAG) != null)
    		fragment = instance;
    	else {
    		if (instance == null)
    	       instance =  new ThemeTitleEditorFragment();
  	        instance.anchorRect = anchorRect;
  	        // Its anchor and title are not arguments, so the same instance is kept when the screen
  	        // is rebuilt (e.g. on rotation).
  	        instance.setRetainInstance(true);
    		FragmentTransaction ft = fm.beginTransaction();
    	    ft.replace(R.id.flTopLevelContainer, instance, ThemeTitleEditorFragment.TAG);
    	    // On the back stack, so the Back key or popBackStack removes the editor again.
    	    ft.addToBackStack(TAG);
       		ft.commit();
   		    fragment = instance;
    	}
    	return fragment;
	}
	
	/**
	 * Acts only when the activity's back stack holds entries, and returns false in every case.
	 */
	public static boolean dismiss(boolean renderIt) {
		if (instance != null && instance.getActivity() != null && (instance.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0))
		{
            if (renderIt)
                instance.saveAndDismiss();
            else
                instance.popBackStack();
		}
		return false;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The activity must implement TitleEditCallback; onDestroyView also casts it to
    	// VideoEditActivity.
    	callback = (TitleEditCallback)getActivity();
    	View view = inflater.inflate(R.layout.theme_edit_title_pw, container, false);
    	this.rootView = view;
    	return view;
    }
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewGroup vgSticker = (ViewGroup)view.findViewById(R.id.vgThemeTitleEditor);
		vgSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the dimmed backdrop closes the editor without saving.
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
		vgSticker.setBackgroundColor(Color.argb(100, 0, 0, 0));

	    editText = (EditText)view.findViewById(R.id.etThemeTitle);
	}
	
    @Override
    public void onStart() {
    	super.onStart();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)editText.getLayoutParams();
        // Example: with anchorRect.top 300 and top padding 12, the margin is 288, so the text
        // inside the padding starts at y 300, where the title is drawn.
        lp.topMargin = anchorRect.top - editText.getPaddingTop();
        editText.setLayoutParams(lp);
        editText.setMinHeight(anchorRect.height()+ editText.getPaddingTop() + editText.getPaddingBottom());
        editText.setMinWidth(anchorRect.width() + editText.getPaddingLeft() + editText.getPaddingRight());
        editText.setText(textElement.getText());
        // The size is in pixels: the element's size times textScale, so 40 at scale 0.5 gives 20
        // px.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textElement.getTextSize() * textScale);
        
        // Delayed 200 ms after start, then toggles the keyboard and focuses the field.
        editText.postDelayed(new Runnable() {
        	public void run() {
                // The editor may have been closed within the delay.
                if (getActivity() == null)
                    return;
                // show soft keyboard
			    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			    editText.requestFocus();
			    editText.setFocusable(true);
			    editText.setFocusableInTouchMode(true);
        	}
        }, 200);
    }
    
    protected boolean saveAndDismiss() {
    	String s = editText.getText().toString();
    	// Nothing is saved for empty text or text equal to the current title; when updateTitle
    	// returns true, the player pauses and seeks to its current position to redraw that frame.
    	if (!TextUtils.isEmpty(s) && !TextUtils.equals(textElement.getText(), s)) {
	    	textElement.setText(editText.getText().toString());
            if (EditManager.getInstance().updateTitle(textElement)) {
        	    int ms = callback.getCurrentPosition();
        	    callback.setPlaying(false);
        	    callback.seekTo(ms); // force current frame
            }
	    }
	    // Returns whether popBackStackImmediate removed an entry.
	    return popBackStack();
    }

    @Override
    public void onDestroyView() {
        ((VideoEditActivity)getActivity()).updateTitleBar();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.onDestroyView();
    }
    
	public boolean popBackStack() {
		 return getActivity().getSupportFragmentManager().popBackStackImmediate();
	}

	public void setTextElement(TextElement anElement) {
		textElement = anElement;
	}

	public void setTextScale(float scale) {
		textScale = scale;
	}
}
