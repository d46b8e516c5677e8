/*
 * Base activity that binds views, sets up the toolbar and keeps the fragment manager, so
 * `setContentView` must run before any fragment helper is called. It also provides typed
 * Intent-extra getters that fall back to defaults. `onResume` and `onStop` share the static
 * `ShockwaveApplication.initialized` flag and `timestamp` with every other activity: the first
 * resume reports one probe, and leaving the foreground reports the elapsed time. Fragments are
 * stacked by hiding the old one and adding the new one onto the back stack. Each back-stack change
 * then retitles the toolbar, or pops a login or fast-access fragment once the profile uid is
 * nonzero.
 */
package com.galdeza.shockwave.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.application.ShockwaveApplication;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.ui.fragment.RegisterByMobileFragment;
import com.galdeza.shockwave.ui.fragment.UserFastAccessFragment;
import com.galdeza.shockwave.ui.fragment.UserFastAccessPasswordFragment;
import com.galdeza.shockwave.ui.fragment.UserLoginFragment;
import com.galdeza.shockwave.util.ProbeReporter;

public abstract class BaseActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * The binder looks this up as optional, so a layout without the toolbar leaves it null;
     * `setupToolbar` and `getToolbar` callers must allow for that.
     */
    @BindView(R.id.toolbar)
    Toolbar toobar;

    @BindView(R.id.toolbar_title)
    TextView customTitle;

    private MenuItem menuItem;

    /**
     * Assigned only in `setContentView`; `replaceFragmentAnimated`, `findFragment`,
     * `onBackStackChanged` and `popBackOrFinish` dereference it without a null check.
     */
    protected FragmentManager fragmentManager;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow `super.setContentView`, because the views exist only after
        // inflation, and `setupToolbar` reads the bound field.
        ButterKnife.bind(this);
        setupToolbar();

        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Gives an empty string rather than null when the extra is absent, so callers can test with
     * `isEmpty`.
     */
    protected String getExtraString(String name) {
        if (getIntent().hasExtra(name)) {
            return getIntent().getStringExtra(name);
        }
        return "";
    }

    /**
     * The default covers the absent case, for example `getExtraInt("page", 1)` with no such extra
     * returns 1.
     */
    protected int getExtraInt(String name, int defaultValue) {
        if (getIntent().hasExtra(name)) {
            return getIntent().getIntExtra(name, defaultValue);
        }
        return defaultValue;
    }

    protected boolean getExtraBoolean(String name, boolean defaultValue) {
        if (getIntent().hasExtra(name)) {
            return getIntent().getBooleanExtra(name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The cast is unchecked, so a stored object of another type fails with `ClassCastException`
     * where the caller assigns the result; it returns null when the extra is absent.
     */
    protected <T> T getExtraSerializable(String name) {
        if (getIntent().hasExtra(name)) {
            return (T) getIntent().getSerializableExtra(name);
        }
        return null;
    }

    protected void setupToolbar() {
        if (toobar != null) {
            setSupportActionBar(toobar);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    public void setToolbarTitle(String title) {
        if (customTitle != null) {
            customTitle.setText(title);
        }
    }

    public Toolbar getToolbar() {
        return toobar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static and shared by all activities, so moving from one activity to another
        // does not report again; only the first resume after start, or after `onStop` cleared the
        // flag, records the start time.
        if (!ShockwaveApplication.initialized) {
            ShockwaveApplication.initialized = true;
            ShockwaveApplication.timestamp = System.currentTimeMillis();
            ProbeReporter.reportAppProbe(this, "1300", "");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks the whole app rather than this activity, so stopping one activity while another
        // comes forward reports nothing. The payload is milliseconds since `timestamp`: resumed at
        // 10000 and stopped at 70000 gives "60000".
        if (!ProbeReporter.isAppInForeground(this)) {
            ShockwaveApplication.initialized = false;
            ProbeReporter.reportAppProbe(
                    this, "1311",
                    String.valueOf(System.currentTimeMillis() - ShockwaveApplication.timestamp));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While fragments are on the back stack, keys go straight to default dispatch so back can
        // pop them; only with an empty stack does the subclass hook get the key first, and a true
        // return consumes it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return super.dispatchKeyEvent(event);
        } else {
            return handleKeyEvent(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
        }
    }

    /**
     * Override point for subclasses; return true to consume the key.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }


    public void replaceFragment(int id, Fragment fragment) {
        // Supplies the default four slide animations in the enter, exit, pop-enter, pop-exit order
        // that `replaceFragmentAnimated` expects.
        replaceFragmentAnimated(id, fragment,
                R.anim.slide_right_in, R.anim.slide_left_out,
                R.anim.slide_left_in, R.anim.slide_right_out);
    }

    // animations: enter, exit, pop enter, pop exit
    public void replaceFragmentAnimated(
            int id, Fragment fragment,
            int... animations) {
        // Needs at least four animation ids, since indexes 0 to 3 are read. The old fragment is
        // hidden rather than removed, so it keeps its state and reappears when this entry is
        // popped.
        Fragment oldFragment = fragmentManager.findFragmentById(id);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
        if (oldFragment != null) {
            transaction.hide(oldFragment);
        }
        transaction.add(id, fragment);
        // The back-stack entry lets a pop reverse both the add and the hide.
        transaction.addToBackStack(null);
        transaction.commit();

        // Removing before adding keeps exactly one registration of this listener, however often
        // fragments are pushed.
        fragmentManager.removeOnBackStackChangedListener(this);
        fragmentManager.addOnBackStackChangedListener(this);
        // Runs the commit at once, so the new fragment is attached before return.
        fragmentManager.executePendingTransactions();
    }


    public Fragment findFragment(int id) {
        return fragmentManager.findFragmentById(id);
    }

    @Override
    public void onBackStackChanged() {
        // Only the fragment in the `R.id.foreground` container is examined. A uid of 0 is treated
        // as not logged in: the login and fast-access screens stay and get their titles, while a
        // nonzero uid pops them off.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.foreground);
            if (fragment != null && (fragment instanceof UserLoginFragment)){
                if(UserAccountManager.getInstance(BaseActivity.this).getProfile().getUid() != 0){
                    // The pop changes the back stack again, so this listener runs once more for
                    // the fragment underneath.
                    popBackOrFinish();
                }else{
                    if (menuItem != null) {
                        menuItem.setVisible(true);
                    }
                    setToolbarTitle("登录");
                }

            }
            if (fragment != null && (fragment instanceof RegisterByMobileFragment)){
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
                setToolbarTitle("注册");
            }

            if (fragment != null && (fragment instanceof UserFastAccessFragment)){
                if(UserAccountManager.getInstance(BaseActivity.this).getProfile().getUid() != 0){
                    popBackOrFinish();
                }else{
                    if (menuItem != null) {
                        menuItem.setVisible(false);
                    }
                    setToolbarTitle(getString(R.string.string_fast_access));
                }

            }


            if (fragment != null && (fragment instanceof UserFastAccessPasswordFragment)){
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
                setToolbarTitle(getString(R.string.string_fast_access));
            }
        }
    }

    public void popBackOrFinish() {
        // `popBackStack` is asynchronous; with nothing stacked the activity itself is finished.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }
}
